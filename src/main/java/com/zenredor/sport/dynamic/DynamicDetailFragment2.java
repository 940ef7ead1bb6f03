/*
 * Shows the detail screen of one dyq entry: author name, avatar, text, photos, a comment list and
 * a grid of dz avatars, and it lets the user comment, reply to a comment or send a zan request.
 * getInstance stores dyqId in the arguments. onActivityCreated reads it, gives the grid adapter
 * the shared dz_bodys list and requests the detail, whose callback fills the views and creates the
 * comment adapter. Later comment and zan responses replace common_bodys or refill dz_bodys and
 * refresh the matching adapter. The host activity must implement DYQFragment.PassDdhId.
 */
package com.zenredor.sport.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.DynamicDetailAdapter;
import com.zenredor.sport.chat.adatpter.DynamicDetailZanAdapter;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.chat.bean.DynamicDZBean;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.widget.DynamicImageLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class DynamicDetailFragment2 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * These fields are filled by the ViewBinder's bind and are package-private so that binder can
     * assign them.
     */
    @Bind(R.id.rl_action_back) RelativeLayout mBack;
    @Bind(R.id.tv_name) TextView tv_name;
    @Bind(R.id.tv_content) TextView tv_content;
    @Bind(R.id.tv_all) TextView tv_all;
    @Bind(R.id.iv_head) ImageView iv_head;
    @Bind(R.id.lv_comment) ListView lv_comment;
    @Bind(R.id.gv_head) GridView gv_head;
    @Bind(R.id.rl_comment) RelativeLayout rl_comment;
    @Bind(R.id.pictures) DynamicImageLayout imageLayout;
    @Bind(R.id.rl_zan) RelativeLayout rl_zan;
    @Bind(R.id.rl_zan_) RelativeLayout rl_zan_;
    @Bind(R.id.tv_zannum) TextView tv_zanNum;
    @Bind(R.id.iv_zan) ImageView iv_zan;

    private EditText et_input;

    /**
     * Reply target for the next comment, set when a comment row is tapped and cleared to "" after
     * sending; it starts as null.
     */
    private String replyId;
    /**
     * Static and overwritten by every getInstance call.
     */
    private static DynamicDetailFragment2 mInstance;
    private DynamicService dynamicService;
    private DynamicDetailAdapter mDynamicDetailAdapter;
    /**
     * Static, so it is shared by all instances and reassigned in each onActivityCreated.
     */
    private static DynamicDetailZanAdapter mDynamicDetailZanAdapter;
    private DynamicItemBean dynamicItemBean;
    /**
     * Set in onAttach from the host activity.
     */
    private DYQFragment.PassDdhId mPassDdhId;//给动态详情middle的ddhId赋值
    private InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(
            Context.INPUT_METHOD_SERVICE);

    /**
     * Read from the arguments in onActivityCreated and sent with every service call.
     */
    private String dyqId;
    private String totaldz;
    private TextView tv_backcontent; // 返回按钮

    /**
     * Backs the avatar grid adapter. It is only cleared and refilled in place, because assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<DynamicDZBean> dz_bodys = new ArrayList<>();

    /**
     * Each call creates a new fragment; dyqId travels in the arguments Bundle, so it is kept when
     * the fragment is recreated.
     */
    public static DynamicDetailFragment2 getInstance(String dyqId) {
        mInstance = new DynamicDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("dyqId", dyqId);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The service must exist before onActivityCreated issues the detail request.
        dynamicService = new DynamicService(mContext);
        super.onCreate(savedInstanceState);
    }

    private View view;

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_dynamicdetail2, null);
        // Fills the @Bind fields from this view.
        ButterKnife.bind(this, view);
        // 点击空白处收起软键盘
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintSoftInput(v);
            }
        });
        return view;
    }

    @Override
    protected void findViewById(View view) {
        tv_all.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        lv_comment.setOnItemClickListener(this);
        rl_zan.setOnClickListener(this);

        TextView dynamic = ((TextView) view.findViewById(R.id.tv_title));
        dynamic.setText("动态详情");
        TextView deleteDynamic = ((TextView) view.findViewById(R.id.tv_delete));
        deleteDynamic.setVisibility(View.GONE);
        // 隐藏评论控件
        CommentView commentView = (CommentView) view.findViewById(R.id.commentView);
        commentView.setVisibility(View.GONE);
        tv_backcontent = ((TextView) view.findViewById(R.id.tv_backcontent));
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("个人动态");
        // 软键盘
        et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setText("");
        et_input.setHint("");
        // Any editor action sends the comment and is consumed by returning true. Input that is
        // empty after trim only shows a toast and keeps the keyboard open.
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String input = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    hintSoftInput(et_input);
                    saveDyqCommon(dyqId, replyId, input);
                    // replyId is cleared right after sending, so the next comment is a
                    // top-level one unless a comment row is tapped again.
                    replyId = "";
                    et_input.setText("");
                    et_input.setHint("");
                }
                return true;
            }
        });
        // 赞头像单击事件
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mPassDdhId.passDdhId(dz_bodys.get(arg2).getDdhId());
            }
        });
    }

    /**
     * The list currently shown by the comment adapter; onItemClick indexes it by row position, so
     * it must match that adapter.
     */
    List<DynamicCommentBean> common_bodys ;

    /**
     * 新增回复 接口
     * @param dyqId
     * @param replyId
     * @param content
     */
    private void saveDyqCommon(String dyqId, String replyId, String content) {
        dynamicService.saveDyqCommon(dyqId, BaseActivity.ddhid, replyId, content,new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // The response carries the whole comment list, which replaces common_bodys rather
                // than being appended to it.
                DynamicCommentBean dynamicCommentBean = JSON.parseObject(obj.toString(), DynamicCommentBean.class);
                common_bodys = dynamicCommentBean.getCommon_bodys();
                Logger.e("common_bodys", "size" + common_bodys.size());
                // The adapter exists only after the detail response; before then the new list is
                // stored but not shown.
                if (mDynamicDetailAdapter != null) {
                    mDynamicDetailAdapter.refreshDatas(common_bodys);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dyqId = getArguments().getString("dyqId");
        // 头像
        mDynamicDetailZanAdapter = new DynamicDetailZanAdapter(mContext, dz_bodys, R.layout.item_dynamicdetail_zan);
        gv_head.setAdapter(mDynamicDetailZanAdapter);
        // 请求 动态详情数据
        dynamicService.getDynamicDetail(dyqId, "", BaseActivity.ddhid,new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // The callback can arrive after the fragment is detached, and the code below needs
                // getActivity().
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    JSONObject dyqBody = json.getJSONObject("dyqBody");
                    dynamicItemBean = JSON.parseObject(dyqBody.toString(), DynamicItemBean.class);
                    // "1" selects the pressed icon and any other value the normal one; a missing
                    // key throws JSONException, which is caught below.
                    String dzstatus = dyqBody.getString("dzstatus");
                    if(dzstatus.equals("1")){
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                    } else {
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan);
                    }
                    Logger.e("onRequestSuccess", "size：" + dynamicItemBean.getList_photos().size());
                    imageLayout.setList(getActivity().getApplicationContext(), dynamicItemBean.getList_photos(), "", "");
                    tv_name.setText(dynamicItemBean.getFriend_nickName());
                    tv_content.setText(dynamicItemBean.getDyq_content());
                    // The avatar is decoded as a Bitmap and handed to target, which puts it in
                    // iv_head.
                    Glide.with(mContext).load(dynamicItemBean.getFriend_photoUrl())
                            .asBitmap()
                            .into(target);

                    // Each detail response builds a new comment adapter over that response's list.
                    common_bodys = dynamicItemBean.getCommon_bodys();
                    mDynamicDetailAdapter = new DynamicDetailAdapter(mContext, common_bodys,
                            R.layout.item_dynamicdetail);
                    lv_comment.setAdapter(mDynamicDetailAdapter);

                    totaldz = dynamicItemBean.getTotaldz();
                    // Visibility is decided by comparing the server's totaldz string with "0".
                    // With a count of "3", the label shows 3 and the avatars in the detail's
                    // dz_bodys replace the contents of the grid list.
                    if (totaldz.equals("0")) {
                        rl_zan_.setVisibility(View.GONE);
                    } else {
                        tv_zanNum.setText(totaldz);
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
     * Handler() uses the looper of the thread that constructs the fragment. Message 1 expects a
     * DynamicItemBean in obj, shows its photos and redraws the root view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    imageLayout.setList(getActivity().getApplicationContext(),
                            ((DynamicItemBean) msg.obj).getList_photos(), "", "");
                    Logger.e("handler", "size：" + ((DynamicItemBean) msg.obj).getList_photos().size());
                    view.invalidate();
                    break;
            }
        }
    };

    /**
     * Held in a field so the same target receives every avatar load.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
            iv_head.setImageBitmap(arg0);
        }
    };

    /**
     * Posts message 1 from a new thread so that setList runs on the handler's thread, not the
     * background one.
     */
    private void newThread(final DynamicItemBean dynamicItemBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = dynamicItemBean;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 点击评论，弹出软键盘
     */
    private void initSoftInput() {
        // Focus is enabled and requested before showSoftInput, since the keyboard opens for a
        // focused view; any draft text is cleared.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.setText("");
        //显示软键盘
        inputManager.showSoftInput(et_input, 0);
    }

    /**
     * 点击空白处收起软键盘、
     */
    private void hintSoftInput(View view) {
        //隐藏软键盘
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_action_back:
                // Back is sent to mListener as a Uri naming PersonalDynamicFragment.back.
                mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                break;
            case R.id.rl_comment:
                initSoftInput(); // 弹出软键盘
                break;
            case R.id.rl_zan:
                DialogUtil.showToast(mContext, "赞");
                // The response's resultstatus picks the icon ("0" gives the normal one), and its
                // dz_bodys array becomes the new avatar list.
                dynamicService.zanDynamic(dyqId, BaseActivity.ddhid, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        try {
                            // Cleared before parsing, so the list is rebuilt entirely from this
                            // response.
                            dz_bodys.clear();
                            JSONObject json = new JSONObject(obj.toString());
                            String resultstatus = json.getString("resultstatus");
                            JSONArray dz_body = json.getJSONArray("dz_bodys");
                            dz_bodys.addAll(JSON.parseArray(dz_body.toString(), DynamicDZBean.class));
                            if(resultstatus.equals("0")){
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan); // 未赞
                            } else {
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                            }
                            if(dz_bodys.size() == 0){
                                rl_zan_.setVisibility(View.GONE);
                            } else {
                                rl_zan_.setVisibility(View.VISIBLE);
                                mDynamicDetailZanAdapter.notifyDataSetChanged();
                                // The count here is the list size, e.g. three entries show "3",
                                // while the detail path shows the server's totaldz string.
                                tv_zanNum.setText(dz_bodys.size()+"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Row arg2 picks both the reply target and the nickname shown in the hint.
        replyId = common_bodys.get(arg2).getCommon_replyId();
        initSoftInput();
        et_input.setHint("回复" + common_bodys.get(arg2).getCommon_friend_nicename() + ":");
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement PassDdhId.
        mPassDdhId = (DYQFragment.PassDdhId) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are recorded in pairs under the class name, matching onPause.
        MobclickAgent.onPageStart(DynamicDetailFragment2.class.getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DynamicDetailFragment2.class.getName());
    }
}
