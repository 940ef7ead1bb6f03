/*
 * Shows one post with its author, text, photos, like avatars and comments, and lets the current
 * user like it, comment, reply, delete their own comment or post, and copy or report the text. A
 * factory puts the post id and owner id into the arguments. inflaterView binds the widgets,
 * findViewById reads the ids and wires listeners, and onActivityCreated attaches the like adapter
 * and then loads the detail, whose callback fills every view. Comment taps, the send button and
 * the delete and cancel dialogs share replyId and the comment list common_bodys. The like adapter
 * reads dz_bodys, which is changed in place by the detail and like responses.
 */
package com.zenredor.sport.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.chat.adatpter.DetailGridViewAdapter;
import com.zenredor.sport.chat.adatpter.DynamicDetailAdapter;
import com.zenredor.sport.chat.adatpter.DynamicDetailZanAdapter;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.chat.bean.DynamicDZBean;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.DialogDeleteComment;
import com.zenredor.sport.util.DialogLongClickText;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 *
 */
@SuppressLint("NewApi")
public class DynamicDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The send, comment-button and cancel paths reset it to "" so a new comment is not filed as a
     * reply to a stale one.
     */
    private String replyId;

    /**
     * Comments shown in lv_comment, in adapter order, because onItemClick indexes it by list
     * position. It is replaced by the detail response and by each save-comment response. The field
     * is static, so every instance of this fragment reads and writes the same list.
     */
    private static List<DynamicCommentBean> common_bodys;

    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;// 返回
    @Bind(R.id.tv_name)
    TextView tv_name;// 名字
    @Bind(R.id.tv_content)
    TextView tv_content;// 动态内容
    @Bind(R.id.tv_all)
    TextView tv_all;// 全文
    @Bind(R.id.iv_head)
    ImageView iv_head;// 头像

    @Bind(R.id.lv_comment)
    MyListView lv_comment;// 评论列表

    @Bind(R.id.gv_head)
    GridView gv_head;// 点赞头像
    @Bind(R.id.rl_comment)
    RelativeLayout rl_comment;// 评论 按钮
    @Bind(R.id.rl_zan)
    RelativeLayout rl_zan;// 赞 按钮
    @Bind(R.id.rl_zan_)
    RelativeLayout rl_zan_;// 赞 窗体
    @Bind(R.id.tv_zannum)
    TextView tv_zanNum;// 点赞个数
    @Bind(R.id.iv_zan)
    ImageView iv_zan;// 点赞
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_picture)
    ImageView iv_picture;
    @Bind(R.id.gv_pictures)
    GridView gv_pictures;
    @Bind(R.id.tv_delete)
    TextView tv_delete;// 删除
    @Bind(R.id.sc_teamdetail)
    ScrollView sc_teamdetail;

    @Bind(R.id.tv_send)
    TextView tv_send;//发送

    /**
     * Author id of the last tapped comment. It is compared with BaseActivity.ddhid to choose
     * between the delete dialog and a reply.
     */
    private String common_ddh_id;

    private DYQFragment.PassDdhId mPassDdhId;

    /**
     * When true, tapping a like avatar does not open a personal page. The value is also forwarded
     * to the image viewer.
     */
    private boolean isFromChat;

    private String dyqId;// 动态id

    private String ddh_id;// 用户id

    private String totaldz;

    private View view;

    private View viewHeader;

    private static DynamicDetailZanAdapter mDynamicDetailZanAdapter;

    private static DynamicDetailFragment mInstance;

    private DetailGridViewAdapter mDetailGridViewAdapter;

    /**
     * Assigned only when the post has one or more photos, and handed to DetailBigImageActivity
     * through putStringArrayListExtra.
     */
    private List<String> list_photos;

    /**
     * Passed by reference to the like adapter. Every update therefore uses clear and addAll on
     * this same list, followed by notifyDataSetChanged, rather than assigning a new list.
     */
    private List<DynamicDZBean> dz_bodys = new ArrayList<>();// 点赞列表

    private DynamicService dynamicService;
    private PersonalCenterManager mPersonalCenterManager;
    private DynamicItemBean dynamicItemBean;
    private DialogLongClickText mDialog;
    private DynamicDetailAdapter mDynamicDetailAdapter;
    private DialogDeleteComment mDialogDeleteComment;

    private EditText et_input;
    /**
     * Initialized when the fragment object is constructed, through the static mContext. That
     * context must already be set when getInstance runs.
     */
    private InputMethodManager inputManager = (InputMethodManager) DynamicDetailFragment.mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    private TextView tv_backcontent;

    /**
     * Trimmed post text from the detail response; the long-press "复制" action copies it.
     */
    private String contentText;


    /**
     * Puts both ids into the arguments for findViewById to read. No isFromChat is stored, so
     * onCreate falls back to false. The new fragment is also kept in the static mInstance.
     */
    public static DynamicDetailFragment getInstance(String dyqId, String ddh_id) {
        mInstance = new DynamicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dyqId", dyqId);
        bundle.putString("ddh_id", ddh_id);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    /**
     * Same as the two-argument factory, but also stores isFromChat, which disables the jump to
     * personal pages and is passed to the image viewer.
     */
    public static DynamicDetailFragment getInstance(String dyqId, String ddh_id, boolean isFromChat) {
        mInstance = new DynamicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dyqId", dyqId);
        bundle.putString("ddh_id", ddh_id);
        bundle.putBoolean("isFromChat", isFromChat);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    /**
     * Both services are built from mContext, which must be set by this point. isFromChat defaults
     * to false when the two-argument factory was used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        dynamicService = new DynamicService(mContext);
        mPersonalCenterManager = new PersonalCenterManager(mContext);
        super.onCreate(savedInstanceState);
        isFromChat = getArguments().getBoolean("isFromChat", false);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // The layout is inflated with no parent, and ButterKnife.bind must run here before
        // findViewById uses any @Bind field. A tap on the blank root view hides the keyboard.
        view = inflater.inflate(R.layout.fragment_dynamicdetail, null);
        ButterKnife.bind(this, view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hintSoftInput(v);// 隐藏输入法
            }
        });
        return view;
    }

    ;

    @Override
    protected void findViewById(View view) {

        // ddh_id is the owner of the post and dyqId the post itself. Both are reused by every
        // request and by the image viewer intents.
        dyqId = getArguments().getString("dyqId");
        ddh_id = getArguments().getString("ddh_id");

        tv_all.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        lv_comment.setOnItemClickListener(this);
        rl_zan.setOnClickListener(this);

        TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_title.setText("动态详情");

        // The delete button stays visible only when the logged-in user owns the post. The listener
        // is attached either way, but a GONE view receives no clicks.
        if (!ddh_id.equals(BaseActivity.ddhid)) {
            tv_delete.setVisibility(View.GONE);
        }
        tv_delete.setOnClickListener(this);
        // The layout's CommentView is hidden; comments are typed into et_input and sent with
        // tv_send.
        CommentView commentView = (CommentView) view.findViewById(R.id.commentView);
        commentView.setVisibility(View.GONE);
        tv_backcontent = (TextView) view.findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);// 改变标题
        tv_backcontent.setText("个人动态");

        et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setText("");
        et_input.setHint("");// 默认

        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The input is trimmed, so text made only of spaces counts as empty and only
                // produces the toast.
                String input = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    hintSoftInput(et_input);// 隐藏输入法
                    // replyId may still be null on the first send, because the field starts null
                    // until a comment tap or the comment button sets it. The input is cleared at
                    // once, not when the response arrives.
                    saveDyqCommon(dyqId, replyId, input);
                    replyId ="";
                    et_input.setText("");
                    et_input.setHint("");// 默认
                }
            }
        });

        // 头像gridview
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(!isFromChat){// 从聊天进入时不跳转到个人动态
                    Logger.e("setOnItemClickListener", "arg2：" + position);
                    Intent i = new Intent(getActivity(), PersonalDynamicActivity.class);
                    // position indexes dz_bodys, the same list the avatar adapter displays.
                    i.putExtra("ddhid", dz_bodys.get(position).getDdhId());
                    startActivity(i);
                }
            }
        });

        // 图片
        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position lets the viewer open at the tapped photo, and whichOne tells it which
                // screen launched it.
                Intent intent = new Intent(getActivity(), DetailBigImageActivity.class);
                intent.putExtra("dyqId", dyqId);
                intent.putExtra("ddh_id", ddh_id);
                intent.putExtra("position", position);
                intent.putExtra("whichOne", "DynamicDetailFragment");
                intent.putExtra("isFromChat",isFromChat);
                intent.putStringArrayListExtra("list_photos", (ArrayList<String>) list_photos);
                startActivity(intent);
            }
        });

        iv_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This path serves the single-photo layout, so the viewer always opens at index 0
                // of the one-element list_photos.
                Intent intent = new Intent(getActivity(), DetailBigImageActivity.class);
                intent.putExtra("dyqId", dyqId);
                intent.putExtra("ddh_id", ddh_id);
                intent.putExtra("position", 0);
                intent.putExtra("whichOne", "DynamicDetailFragment");
                intent.putExtra("isFromChat",isFromChat);
                intent.putStringArrayListExtra("list_photos", (ArrayList<String>) list_photos);
                startActivity(intent);
            }
        });


        // 长按弹出dialog
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The dialog reports the chosen label as a string, and only the exact labels "复制"
                // and "举报" are handled.
                mDialog = DialogLongClickText.getInstance(mContext);
                mDialog.setOnTextLongClickListener(new DialogLongClickText.OnTextLongClickListener() {
                    @Override
                    public void onTextLongClickListener(String content) {
                        if (content.equals("复制")) {
                            // 复制功能
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(contentText.trim());// String类型
                            DialogUtil.showToast(mContext, "复制成功");

                        } else if (content.equals("举报")) {
                            // 举报
                            mPersonalCenterManager.reportFriendlyMessage(UrlDataUtil.reportFriendlyMessage_path, BaseActivity.ddhid, ddh_id,
                                    dyqId, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                                            try {
                                                String str = new String(arg2);
                                                Logger.e("onSuccess", str);
                                                JSONObject json = new JSONObject(str);
                                                if (json.getString("code").equals("0000")) {
                                                    ToastUtil.show(mContext, "举报成功");
                                                } else {
                                                    ToastUtil.show(mContext, json.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

                                        }
                                    });
                        }

                    }
                });
                mDialog.showDialog();
                return true;
            }
        });
    }


    /**
     * Posts the comment with the logged-in user as author and replyId as the comment being
     * answered. The response carries the post's whole comment list, which replaces common_bodys so
     * later taps index the refreshed list.
     */
    private void saveDyqCommon(String dyqId, String replyId, String content) {

        dynamicService.saveDyqCommon(dyqId, BaseActivity.ddhid, replyId, content, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                Logger.e("obj.toString()--------", obj.toString());
                DynamicCommentBean dynamicCommentBean = JSON.parseObject(obj.toString(), DynamicCommentBean.class);
                common_bodys = dynamicCommentBean.getCommon_bodys();

                // mDynamicDetailAdapter is created in the detail callback, so it is only refreshed
                // once the detail has loaded.
                if (common_bodys != null && mDynamicDetailAdapter != null)
                    mDynamicDetailAdapter.refreshDatas(common_bodys);//刷新数据
            }
        });
    }


    /**
     * The like adapter is attached to the still-empty dz_bodys before the request, so the detail
     * and like callbacks only need to fill the list and notify.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 点赞
        mDynamicDetailZanAdapter = new DynamicDetailZanAdapter(mContext, dz_bodys, R.layout.item_dynamicdetail_zan);
        gv_head.setAdapter(mDynamicDetailZanAdapter);

        dynamicService.getDynamicDetail(dyqId, ddh_id, BaseActivity.ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {

                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    JSONObject dyqBody = jsonObject.getJSONObject("dyqBody");
                    dynamicItemBean = JSON.parseObject(dyqBody.toString(), DynamicItemBean.class);
                    tv_time.setText(dynamicItemBean.getCreate_times());
                    // A dzstatus of "1" shows the pressed like icon; any other value shows the
                    // plain icon. A missing key throws and ends the callback early.
                    String dzstatus = dyqBody.getString("dzstatus");
                    if (dzstatus.equals("1")) {
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                    } else {
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan);
                    }
                    // The photo count picks the layout. With 0, both photo views are hidden. With
                    // 1, the photo loads into iv_picture and the grid keeps its layout visibility.
                    // With 3, iv_picture is hidden and the grid gets an adapter over all three.
                    if (dynamicItemBean.getList_photos().size() == 0) {
                        iv_picture.setVisibility(View.GONE);
                        gv_pictures.setVisibility(View.GONE);
                    } else if (dynamicItemBean.getList_photos().size() == 1) {//有且只有一张照片
                        list_photos = dynamicItemBean.getList_photos();
                        Glide.with(mContext).load(list_photos.get(0)).into(iv_picture);
                    } else if (dynamicItemBean.getList_photos().size() > 1) {
                        iv_picture.setVisibility(View.GONE);
                        list_photos = dynamicItemBean.getList_photos();
                        mDetailGridViewAdapter = new DetailGridViewAdapter(mContext, list_photos, R.layout.item_dynamicdetail_gridview);
                        gv_pictures.setAdapter(mDetailGridViewAdapter);
                    }

                    tv_name.setText(dynamicItemBean.getFriend_nickName());
                    // An empty or all-space post text hides tv_content instead of showing a blank
                    // line.
                    contentText = dynamicItemBean.getDyq_content().trim();
                    if (!TextUtils.isEmpty(contentText))
                        tv_content.setText(contentText);
                    else {
                        tv_content.setVisibility(View.GONE);
                    }

                    Glide.with(mContext.getApplicationContext()).load(dynamicItemBean.getFriend_photoUrl())
                            .into(iv_head);

                    // Creating the adapter here makes mDynamicDetailAdapter non-null, which
                    // saveDyqCommon checks before refreshing.
                    common_bodys = dynamicItemBean.getCommon_bodys();
                    mDynamicDetailAdapter = new DynamicDetailAdapter(mContext, common_bodys, R.layout.item_dynamicdetail);
                    lv_comment.setAdapter(mDynamicDetailAdapter);

                    totaldz = dynamicItemBean.getTotaldz();
                    Logger.e("totaldz", "-------------------------" + totaldz);

                    // The shown like count is the size of the returned list, not totaldz. With no
                    // likes the whole like row is hidden.
                    if (dynamicItemBean.getDz_bodys() == null || dynamicItemBean.getDz_bodys().size() == 0) {
                        rl_zan_.setVisibility(View.GONE);
                    } else {
                        tv_zanNum.setText(dynamicItemBean.getDz_bodys().size() + "");
                        dz_bodys.clear();
                        dz_bodys.addAll(dynamicItemBean.getDz_bodys());
                        mDynamicDetailZanAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created with no looper argument, so it runs on the thread that constructs the fragment. A
     * message with what 1 logs the photo count of the attached DynamicItemBean and redraws the
     * root view; every other what is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Logger.e("handler", "size：" + ((DynamicItemBean) msg.obj).getList_photos().size());
                    view.invalidate();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Sends the bean from a background thread as a what-1 message, so the invalidate runs on the
     * handler's thread rather than this one.
     */
    private void newThread(final DynamicItemBean dynamicItemBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                message.obj = dynamicItemBean;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 弹出输入法
     */
    private void initSoftInput() {
        // The field is made focusable and focused first, because showSoftInput only opens the
        // keyboard for the view that has focus. The text is cleared, but the hint the caller sets
        // is kept.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.setText("");
        inputManager.showSoftInput(et_input, 0);
    }

    /**
     * 隐藏输入法
     *
     * @param view
     */
    private void hintSoftInput(View view) {
        // Any view attached to the fragment's window works here, since only its window token is
        // used.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_action_back:// 左上角
                // Going back pops the fragment back stack instead of finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();// 返回到上一个Fragment
                break;
            case R.id.rl_comment:// 评论

                initSoftInput();
                replyId = "";
                et_input.setHint("");// 默认


                break;
            case R.id.tv_delete:// 删除动态

                // Only the positive button sends the delete request; the negative button just
                // closes the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage("确定删除吗？");
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dynamicService.deleteDynamic(dyqId, new OnRequestSuccessListener() {

                            @Override
                            public void onRequestSuccess(Object obj) {

                                // The static flag is set and the host is cast to
                                // PersonalDynamicActivity, so this path requires the fragment to
                                // be shown inside that activity. The activity then removes the
                                // post, and the fragment pops itself.
                                PersonalDynamicActivity.is_delete = true;
                                ((PersonalDynamicActivity) getActivity()).removeDeletedDynamic();
                                mContext.popCurrentFragment();
                            }
                        });
                    }
                });
                dialog.create();
                dialog.show();

                break;
            case R.id.rl_zan:// 点赞

                // The server toggles the like and returns the new status together with the full
                // list of likers. A resultstatus of "0" shows the plain icon and anything else
                // shows the pressed one.
                dynamicService.zanDynamic(dyqId, BaseActivity.ddhid, new OnRequestSuccessListener() {

                    @Override
                    public void onRequestSuccess(Object obj) {

                        try {
                            // The list is emptied before parsing, so it stays empty when the
                            // response cannot be parsed.
                            dz_bodys.clear();
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            String resultstatus = jsonObject.getString("resultstatus");
                            JSONArray dz_body = jsonObject.getJSONArray("dz_bodys");
                            dz_bodys.addAll(JSON.parseArray(dz_body.toString(), DynamicDZBean.class));

                            if (resultstatus.equals("0")) {
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan);
                            } else {
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                            }
                            Logger.e("点赞布局", "--------------------" + dz_bodys.size());

                            // An empty list hides the like row. Otherwise the row is made visible
                            // again, because the detail load or an earlier unlike may have hidden
                            // it.
                            if (dz_bodys.size() == 0) {
                                rl_zan_.setVisibility(View.GONE);
                            } else {
                                rl_zan_.setVisibility(View.VISIBLE);
                                mDynamicDetailZanAdapter.notifyDataSetChanged();
                                tv_zanNum.setText(dz_bodys.size() + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;


        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // position comes from lv_comment and indexes the shared common_bodys. The comment's author
        // id chooses delete or reply, and its reply id becomes replyId.
        common_ddh_id = common_bodys.get(position).getCommon_ddh_id();
        replyId = common_bodys.get(position).getCommon_replyId();

        Logger.e("onItemClick", "common_ddh_id" + common_ddh_id);
        if (common_ddh_id.equals(BaseActivity.ddhid)) {//评论者为自己

            mDialogDeleteComment = DialogDeleteComment.getInstance(mContext);
            mDialogDeleteComment.setOnDeleteCommentListener(new DialogDeleteComment.OnDeleteCommentListener() {
                @Override
                public void onDeleteCommentListener() {

                    // The delete request identifies the comment by the replyId taken from the
                    // tapped entry.
                    dynamicService.postDynamicCommentDelete(dyqId, replyId, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {

                            // The entry at position is looked up when the response arrives, not
                            // when the comment was tapped. The adapter is then rebuilt over the
                            // shortened list.
                            common_bodys.remove(common_bodys.get(position));

                            mDynamicDetailAdapter = new DynamicDetailAdapter(mContext, common_bodys, R.layout.item_dynamicdetail);
                            lv_comment.setAdapter(mDynamicDetailAdapter);
                        }
                    });
                    // The request already received the id as an argument, so clearing replyId here
                    // does not change which comment is deleted.
                    replyId = "";
                }

                @Override
                public void onCancelCommentListener() {
                    replyId ="";
                }
            });
            mDialogDeleteComment.showDialog();

        } else {            //评论他人

            initSoftInput();
            // replyId stays set from the tap, so the next send files the comment as a reply to
            // this entry, and the hint names the person being answered.
            et_input.setHint("回复" + common_bodys.get(position).getCommon_friend_nicename() + ":");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the Umeng page record under the class name; onPause closes it with the same name
        // so the pair matches.
        MobclickAgent.onPageStart(DynamicDetailFragment.class.getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DynamicDetailFragment.class.getName());
    }
}
