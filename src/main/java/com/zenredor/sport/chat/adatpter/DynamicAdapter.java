/*
 * Binds feed posts into rows: author avatar, age and sex badge, a delete link for the user's own
 * posts, collapsible text, like state and the likers' names. Row clicks go through one listener
 * handed to DynamicItemView, which routes them by view id to an OnDynamicListener set by the
 * caller. A long press on the text opens a copy or report dialog, and reports go out through
 * PersonalCenterManager. Many view fields are overwritten on each convert call and describe only
 * the row bound last, which initZanString relies on. The expand state lives on each item, so it
 * survives row recycling.
 */
package com.zenredor.sport.chat.adatpter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.chat.bean.DynamicDZBean;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.dynamic.CommentItemView;
import com.zenredor.sport.dynamic.DynamicItemView;
import com.zenredor.sport.dynamic.DynamicMoveMethod;
import com.zenredor.sport.dynamic.NameClickListener;
import com.zenredor.sport.dynamic.TouchSpan;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.DialogLongClickText;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.GlideRoundTransform;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends CommonAdapter<DynamicItemBean> {

    private DialogLongClickText mDialog;
    /**
     * These view and text fields are scratch slots reassigned on each convert. They hold the views
     * of whichever row was bound last, so code outside convert that reads them touches that row.
     */
    private ImageView iv_age;
    private RelativeLayout rl_age;
    private TextView tv_age;
    //点赞赞人的集合
    private List<DynamicDZBean> dz_bodys;
    private SpannableString subjectSpanText;
    private String dz_friend_nicename;
    private LinearLayout layout_zan;
    private TextView tv_zan_name;
    private ImageView iv_head;
    private String zanString;
    private String dzstatus;
    private ImageView iv_zan;
    private TextView tv_content;
    private TextView tv_all;
    /**
     * Built once for the adapter and used for every report request.
     */
    private PersonalCenterManager mPersonalCenterManager;
    private Context mContext;
    /**
     * Holds the list passed to the constructor; the like branch reads posts from it by position.
     */
    private List<DynamicItemBean> datas;

    public DynamicAdapter(Context context, List<DynamicItemBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        this.datas = datas;

        mPersonalCenterManager = new PersonalCenterManager(mContext);
    }

    private final static int SHOW_CONTENT_NONE_STATE = 0;
    private final static int SHRINK_UP_STATE = 1;
    private final static int SPREAD_STATE = 2;
    private static int mState = SHRINK_UP_STATE;
    /**
     * Number of lines a collapsible post shows until it is expanded.
     */
    private final static int VIDEO_CONTENT_DESC_MAX_LINE = 3;

    @Override
    @SuppressLint("NewApi") public void convert(ViewHolder holder, final DynamicItemBean item, final int position) {

        layout_zan = (LinearLayout) holder.getView(R.id.layout_zan);
        tv_zan_name = (TextView) holder.getView(R.id.tv_zan_name);
        iv_head = (ImageView) holder.getView(R.id.iv_head);

        tv_delete = (TextView) holder.getView(R.id.tv_delete);


        tv_age = (TextView) holder.getView(R.id.tv_age);
        tv_age.setText(item.getAge());
        iv_age = (ImageView) holder.getView(R.id.iv_age);
        rl_age = (RelativeLayout) holder.getView(R.id.rl_age);
        // A sex value of 0 selects the female icon and background; any other value selects the
        // male ones.
        if (item.getSex() == 0) {
            iv_age.setImageResource(R.drawable.icon_female_dynamic);
            rl_age.setBackgroundResource(R.drawable.bg_female_dynamic);
        } else {
            iv_age.setImageResource(R.drawable.icon_male_dynamic);
            rl_age.setBackgroundResource(R.drawable.bg_male_dynamic);
        }

        // The delete link appears only when the post's author id equals the logged-in
        // BaseActivity.ddhid.
        if (!item.getDdh_id().equals(BaseActivity.ddhid)) {
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }


        //内容
        tv_content = (TextView) holder.getView(R.id.tv_content);
        //全部展开
        tv_all = (TextView) holder.getView(R.id.tv_all);

        // A contentlength of "0" means the post has no toggle: the toggle is hidden here and the
        // text limit below stays at 300 lines.
        if (item.getContentlength().equals("0")) {
            tv_all.setVisibility(View.GONE);
        } else {
            tv_all.setVisibility(View.VISIBLE);
        }

        // With contentlength "5" and is_spread false, the text stops at 3 lines and the toggle
        // reads 全部. Tapping it sets is_spread to true, and the redraw raises the limit to 300
        // lines with the toggle reading 收起.
        if (item.isIs_spread()) {
            //全部展开
            tv_content.setMaxLines(300);
            tv_content.requestLayout();
            tv_all.setText("收起");
        } else if (!item.isIs_spread()) {
            if (item.getContentlength().equals("0")) {
                tv_content.setMaxLines(300);
            } else {
                //全部收起
                tv_content.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
            }
            tv_content.requestLayout();
            tv_all.setText("全部");
        }
        //是否赞过
        iv_zan = (ImageView) holder.getView(R.id.iv_zan);
        // Kept in a final local because the next bind overwrites iv_zan, while a click on this row
        // can arrive much later.
        final ImageView rowZan = iv_zan;
        dzstatus = item.getDzstatus();
        // Only the exact status "1" shows the pressed icon. Null, empty or any other value shows
        // the normal one.
        if (!TextUtils.isEmpty(dzstatus) && dzstatus.equals("1")) {
            iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_new_pressed);
        } else {
            iv_zan.setImageResource(R.drawable.icon_zan_dongyouquan_new_normal);
        }


        //发朋友圈人的头像
        final String contentText = item.getDyq_content();
        // Loads with the application context so the request is not tied to an activity's
        // lifecycle, and rounds the corners by 5.
        Glide.with(mContext.getApplicationContext()).load(item.getFriend_photoUrl())
                .transform(new GlideRoundTransform(mContext.getApplicationContext(), 5)).into(iv_head);

        // A new dialog instance is fetched on each long press, and its choice is matched by its
        // exact label text.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mDialog = DialogLongClickText.getInstance(mContext);

                mDialog.setOnTextLongClickListener(new DialogLongClickText.OnTextLongClickListener() {
                    @Override
                    public void onTextLongClickListener(String content) {
                        if (content.equals("复制")) {
                            //复制
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the post text as captured at bind time, with surrounding
                            // whitespace trimmed.
                            cmb.setText(contentText.trim());
                            DialogUtil.showToast(mContext, "复制成功");
                        } else if (content.equals("举报")) {
                            //举报
                            mPersonalCenterManager.reportFriendlyMessage(UrlDataUtil.reportFriendlyMessage_path, BaseActivity.ddhid, item.getDdh_id(), item.getDyqId(), new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    // The report carries the viewer's ddhid, the author's id and
                                    // the post id. The reply must be JSON: code "0000" shows the
                                    // success toast, any other code shows the server's msg, and an
                                    // unparsable body only prints a stack trace.
                                    try {
                                        String s = new String(bytes);
                                        Logger.e("onSuccess", s);
                                        JSONObject json = new JSONObject(s);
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
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                                }
                            });
                        }
                    }
                });
                mDialog.showDialog();
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });


        //点赞聊表点击人的集合
        dz_bodys = item.getDz_bodys();
        // Must run after layout_zan and tv_zan_name are assigned above, because initZanString
        // writes into those fields for this row.
        initZanString(dz_bodys);

        //动态部分
        DynamicItemView dynamicView = (DynamicItemView) holder.getView(R.id.dynamic_item);
        final RelativeLayout rl_zan = (RelativeLayout) holder.getView(R.id.rl_zan);

        // Hands the row view the comment listener as it is now, together with this row's position.
        dynamicView.setOnCommentItemViewListener(mCommentItemViewListener, position);
        // One listener serves every clickable part the row view wires to it and branches on the
        // clicked view's id. Branches that call OnDynamicListener skip the call when it is null,
        // and the position they pass is the one from bind time.
        dynamicView.setDynamicItem(mContext, item, position, item.getDyqId(), item.getDdh_id(), new View.OnClickListener() {

            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        if (mDynamicListener != null) {
                            mDynamicListener.onDynamicDelete(position);
                        }
                        break;
                    case R.id.iv_head:
                        if (mDynamicListener != null) {
                            mDynamicListener.onDynamicHeader(item.getDdh_id());
                        }
                        break;
                    case R.id.tv_all:
                            // The toggle flips is_spread on the item itself and redraws, so
                            // convert rebuilds the line limit from the item.
                            if(item.isIs_spread()){
                                item.setIs_spread(false);
                            }else if(!item.isIs_spread()){
                                item.setIs_spread(true);
                            }
                        notifyDataSetChanged();
                        break;
                    case R.id.rl_zan:
                        //点赞
                        if (mDynamicListener != null) {
                            // Passes the like icon captured for this row when it was bound.
                            mDynamicListener.onDynamicZan(datas.get(position).getDyqId(), rowZan, position);
                        }
                        break;
                    case R.id.rl_comment:
                        // 评论
                        // 1、获取焦点
                        rl_zan.setFocusable(true);
                        rl_zan.setFocusableInTouchMode(true);
                        rl_zan.requestFocus();

                        // 2、显示软键盘
                        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(rl_zan, 0);

                        if (mDynamicListener != null) {
                            // The user name and post id are passed empty, so the receiver has only
                            // the position to find the post.
                            mDynamicListener.onDynamicComment("", "", position);
                        }
                        break;
                }
            }
        });

    }


    /**
     * 拼接点过赞的Dialog显示
     */
    private void initZanString(List<DynamicDZBean> dz_bodys) {
        // A null or empty liker list hides the whole likes row.
        if (dz_bodys == null || dz_bodys.size() == 0) {
            layout_zan.setVisibility(View.GONE);
        } else {
            layout_zan.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Names are joined with "、", so likers A and B read "A、B". Each name is a span whose
            // NameClickListener carries that liker's ddhId, and blank nicknames are skipped.
            for (int i = 0; i < dz_bodys.size(); i++) {
                dz_friend_nicename = dz_bodys.get(i).getDz_friend_nicename();
                if (!TextUtils.isEmpty(dz_friend_nicename)) {
                    subjectSpanText = new SpannableString(dz_bodys.get(i).getDz_friend_nicename());

                    subjectSpanText.setSpan(new TouchSpan(mContext, new NameClickListener(mCommentItemViewListener, dz_bodys.get(i).getDdhId())), 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (i == 0) {
                        builder.append(subjectSpanText);
                    } else {
                        builder.append("、");
                        builder.append(subjectSpanText);
                    }
                }
            }

            tv_zan_name.setMovementMethod(new DynamicMoveMethod());
            tv_zan_name.setText(builder);
        }

    }

    /**
     * Callbacks the host implements for the actions a row forwards; each receives the data the row
     * had when it was bound.
     */
    public interface OnDynamicListener {
        void onDynamicHeader(String ddhId);

        void onDynamicZan(String dyqId, ImageView iv_zan, int position);

        void onDynamicComment(String userName, String dyqId, int position);

        void onDynamicDelete(int position);
    }

    public OnDynamicListener mDynamicListener;

    public void setOnDynamicListener(OnDynamicListener onDynamicListener) {
        mDynamicListener = onDynamicListener;
    }


    /**
     * Also a per-bind scratch field like those declared above, reassigned on each convert.
     */
    private TextView tv_delete;

    /**
     * Read at bind time by each row view and by every liker-name span, so setting it after rows
     * are drawn affects only rows bound later.
     */
    private CommentItemView.OnCommentViewItemClickListener mCommentItemViewListener;

    public void setOnCommentItemViewListener(CommentItemView.OnCommentViewItemClickListener commentItemViewListener) {
        mCommentItemViewListener = commentItemViewListener;
    }
}
