/*
 * Shows one post in detail: the author's name, avatar, text and photos, its comments, and the
 * users who liked it, and lets the user like it or add a comment or reply. onCreate creates a
 * DynamicService, inflates and binds the layout, and wires the listeners, then initView reads
 * dyqId from the intent and requests the post. That request's callback fills the views and creates
 * the comment adapter. The like list dz_bodys is the grid adapter's own list, so each like
 * response refills it in place, while each comment response replaces common_bodys and passes it to
 * the comment adapter. Tapping a comment sets replyId; sending from the keyboard posts with that
 * replyId and then clears it.
 */
package com.zenredor.sport.dynamic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
 * @Description: 动态详情界面
 *
 */

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * replyId holds the reply target chosen in this activity until a comment is sent, which
     * resets it to "".
     */
    private String replyId;
    private static DynamicDetailActivity mInstance;
    @Bind(R.id.gv_head)
    GridView gv_head;
    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_all)
    TextView tv_all;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.lv_comment)
    ListView lv_comment;
    @Bind(R.id.rl_comment)
    RelativeLayout rl_comment;
    @Bind(R.id.pictures)
    DynamicImageLayout imageLayout;
    @Bind(R.id.rl_zan)
    RelativeLayout rl_zan;
    @Bind(R.id.rl_zan_)
    RelativeLayout rl_zan_;
    @Bind(R.id.tv_zannum)
    TextView tv_zanNum;
    @Bind(R.id.iv_zan)
    ImageView iv_zan;
    /**
     * This is the same list object the like grid adapter holds, so it is changed with clear and
     * addAll and never reassigned.
     */
    private List<DynamicDZBean> dz_bodys = new ArrayList<>();
    /**
     * The Handler is built while the activity is being created, so it handles messages on that
     * thread. Message 1 carries a DynamicItemBean, and its photos are put into the image layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    imageLayout.setList(DynamicDetailActivity.this.mContext.getApplicationContext(), ((DynamicItemBean) msg.obj)
                            .getList_photos(), "", "");
                    Logger.e("handler", "size：" + ((DynamicItemBean) msg.obj)
                            .getList_photos().size());
                    // The whole root view is redrawn after the photo list is replaced.
                    view.invalidate();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Nothing in the shown code assigns this, so a tap on a liker's avatar does nothing
     * unless it is set elsewhere.
     */
    private DYQFragment.PassDdhId mPassDdhId;
    private View view;
    /**
     * The server sends the like count as a string, and it is compared with "0".
     */
    private String totaldz;
    private DynamicDetailAdapter mDynamicDetailAdapter;
    /**
     * Static, so the adapter created by the newest instance replaces that of any
     * earlier one.
     */
    private static DynamicDetailZanAdapter mDynamicDetailZanAdapter;
    private EditText et_input;
    private TextView tv_backcontent;
    private String dyqId;
    private DynamicItemBean dynamicItemBean;
    private DynamicService dynamicService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicService = new DynamicService(mContext);
        // The root is kept in the view field, so the same View goes to ButterKnife and to
        // findViewById and is later invalidated by the handler.
        view = getLayoutInflater().inflate(R.layout.fragment_dynamicdetail2, null);
        setContentView(view);
        // This must run before findViewById(view), which reads bound fields such as tv_all and
        // mBack.
        ButterKnife.bind(this, view);
        findViewById(view);
        initView();
    }

    /**
     * This overload takes a View, so it is a separate method from Activity.findViewById(int). It
     * hides tv_all, sets the fixed header texts and attaches all click, item and editor listeners.
     */
    protected void findViewById(View view) {
        this.tv_all.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        lv_comment.setOnItemClickListener(this);
        rl_zan.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText("动态详情");
        ((TextView) view.findViewById(R.id.tv_delete)).setVisibility(View.GONE);
        ((CommentView) view.findViewById(R.id.commentView)).setVisibility(View.GONE);
        tv_backcontent = (TextView) view.findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("个人动态");
        et_input = ((EditText) view.findViewById(R.id.et_input));
        et_input.setText("");
        et_input.setHint("");
        // Any editor action sends the comment. The method returns true to consume the action.
        // Empty or whitespace-only input only shows a toast, and replyId is kept.
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String input = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    hintSoftInput(et_input);
                    saveDyqCommon(dyqId, replyId, input);
                    // After replying to someone, the next send is a plain comment, because replyId
                    // is now "".
                    replyId = "";
                    et_input.setText("");
                    et_input.setHint("");
                }
                return true;
            }
        });
        // The grid adapter is backed by dz_bodys, so a grid position indexes the same liker in
        // that list.
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPassDdhId != null) {
                    mPassDdhId.passDdhId(dz_bodys.get(position)
                            .getDdhId());
                }
            }
        });
    }

    /**
     * The server answers with the post's full comment list, which replaces common_bodys.
     * mDynamicDetailAdapter is created only in the detail callback, so that callback must have run
     * first.
     */
    private void saveDyqCommon(String dyqId, String replyId, String content) {
        dynamicService.saveDyqCommon(dyqId, ddhid, replyId, content, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                DynamicCommentBean dynamicCommentBean = JSON.parseObject(obj.toString(), DynamicCommentBean.class);
                common_bodys = dynamicCommentBean.getCommon_bodys();
                Logger.e("common_bodys", "size" + common_bodys.size());
                mDynamicDetailAdapter.refreshDatas(common_bodys);
            }
        });
    }

    /**
     * Set from the detail response and replaced after each comment response; item clicks index
     * into it.
     */
    List<DynamicCommentBean> common_bodys;

    public void initView() {
        dyqId = getIntent().getStringExtra("dyqId");
        Logger.e("dyqId", dyqId);
        // The grid gets its adapter over the still-empty like list before the request, so the
        // response only has to fill the list and notify.
        mDynamicDetailZanAdapter = new DynamicDetailZanAdapter(mContext, dz_bodys, R.layout.item_dynamicdetail_zan);
        gv_head.setAdapter(mDynamicDetailZanAdapter);
        dynamicService.getDynamicDetail(dyqId, "", ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                try {
                    // The response is read twice: org.json reads dzstatus from dyqBody, and
                    // fastjson maps dyqBody into the bean. If dyqBody or dzstatus is missing, a
                    // JSONException is printed and the views stay unfilled.
                    JSONObject dyqBody = new JSONObject(obj.toString()).getJSONObject("dyqBody");
                     dynamicItemBean = JSON.parseObject(dyqBody.toString(), DynamicItemBean.class);
                    // A dzstatus of "1" shows the pressed icon, meaning the current user already
                    // liked the post; any other value shows the plain icon.
                    if (dyqBody.getString("dzstatus").equals("1")) {
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                    } else {
                        iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan);
                    }

                    Logger.e("onRequestSuccess", "size：" + dynamicItemBean.getList_photos().size());
                    imageLayout.setList((mContext.getApplicationContext()), dynamicItemBean.getList_photos(), "", "");
                    tv_name.setText(dynamicItemBean.getFriend_nickName());
                    tv_content.setText(dynamicItemBean.getDyq_content());
                    Glide.with(mContext.getApplicationContext()).load(dynamicItemBean.getFriend_photoUrl()).into(iv_head);
                    common_bodys = dynamicItemBean.getCommon_bodys();

                    mDynamicDetailAdapter = new DynamicDetailAdapter(mContext, common_bodys, R.layout.item_dynamicdetail);
                    lv_comment.setAdapter(mDynamicDetailAdapter);

                    totaldz = dynamicItemBean.getTotaldz();
                    // For example, totaldz "3" shows "3" and copies the likers into the grid,
                    // while "0" hides the like row rl_zan_.
                    if (!totaldz.equals("0")) {
                        tv_zanNum.setText(totaldz);
                        dz_bodys.addAll(dynamicItemBean.getDz_bodys());
                        mDynamicDetailZanAdapter.notifyDataSetChanged();
                    } else {
                        rl_zan_.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The worker thread only builds and sends message 1; the handler does the view work on its own
     * thread.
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
        })
                .start();

    }

    /**
     * Glide target that puts a loaded bitmap into the avatar view iv_head.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            iv_head.setImageBitmap(resource);
        }
    };

    /**
     * Only the text is cleared, not the hint, so a reply hint set right after this call stays
     * visible.
     */
    private void initSoftInput() {
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.setText("");
    }

    private void hintSoftInput(View editText) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap sends a like request; the response gives resultstatus and the current
            // likers.
            case R.id.rl_zan:
                DialogUtil.showToast(mContext, "赞");
                dynamicService.zanDynamic(dyqId, ddhid, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        try {
                            dz_bodys.clear();
                            JSONObject object = new JSONObject(obj.toString());
                            String resultstatus = object.getString("resultstatus");
                            JSONArray dz_body = object.getJSONArray("dz_bodys");
                            dz_bodys.addAll(JSON.parseArray(dz_body.toString(), DynamicDZBean.class));
                            // A resultstatus of "0" shows the unpressed icon; any other value
                            // shows the pressed one.
                            if (resultstatus.equals("0")) {//踩
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan);
                            } else {//赞
                                iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_pressed);
                            }
                            // The count shown is the size of the returned list; for example, two
                            // likers give "2". An empty list hides the row.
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
            case R.id.rl_comment:
                // Focuses the input for typing a comment.
                initSoftInput();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The comment adapter exists only after the detail response, so common_bodys is set by the
        // time a row can be tapped.
        replyId = common_bodys.get(position)
                .getCommon_replyId();
        initSoftInput();
        // For example, a comment by a user whose nickname is X gives the hint "回复X:".
        et_input.setHint("回复" + common_bodys.get(position)
                .getCommon_friend_nicename() + ":");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart(DynamicDetailActivity.class.getName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DynamicDetailActivity.class.getName());
    }
}
