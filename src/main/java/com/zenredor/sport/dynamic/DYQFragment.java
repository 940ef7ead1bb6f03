/*
 * Shows a paged feed of posts with likes and comments. Posts are loaded from DynamicService into a
 * static list that DynamicAdapter renders, and a copy is kept in LiteOrm so the feed can open
 * without a network. onActivityCreated loads the first page, or the cached copy when offline.
 * Pull-to-refresh restarts from an empty indexId, and load-more passes the id of the last item on
 * the previous page. Commenting goes through the static position, dyqId and replyId fields: a post
 * or comment click sets them and the send button reads them. A one-time layout listener measures
 * the keyboard so the chosen post can be scrolled just above the input bar. The host activity must
 * implement PassDdhId and Bottombar.
 */
package com.zenredor.sport.dynamic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.DynamicAdapter;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.chat.bean.DynamicDZBean;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogDeleteComment;
import com.zenredor.sport.util.DialogPublishDynamic;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.guide.GuideManager;
import com.zenredor.sport.view.guide.GuideView;
import com.zenredor.sport.widget.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYQFragment extends BaseFragment implements OnClickListener, OnItemClickListener, DynamicAdapter.OnDynamicListener,
        CommentItemView.OnCommentViewItemClickListener, XListView.IXListViewListener {

    /**
     * Holds the shared instance handed out by getInstance, which creates it on the first call.
     */
    private static DYQFragment mInstance = null;
    private ImageView mUserHead;

    @Bind(R.id.rl_msg)
    RelativeLayout mLayoutMsg;
    @Bind(R.id.tv_msg_num)
    TextView mMsgNum;

    // View
    private RelativeLayout rl_message;
    @Bind(R.id.list_dynamic)
    XListView mDynamicListView;

    @Bind(R.id.tv_done)
    ImageView tv_done;

    RelativeLayout include_inputfield;
    private EditText et_input;
    @Bind(R.id.tv_send)
    TextView tv_send;
    /**
     * position, dyqId and replyId are static, so they outlive any one view. position is the list
     * index of the post being commented on, and onDestroy resets it to 0.
     */
    private static int position;
    private static String dyqId;
    private DialogPublishDynamic mDialog;
    private View view;
    private static final int TAKE_PICTURE = 1;
    private DynamicService dynamicService;
    private List<DynamicItemBean> dynamicIndexList;
    private DynamicAdapter mDynamicAdapter;
    /**
     * The static list behind the adapter. Responses change it in place, and notifyDataSetChanged
     * redraws the rows. It is also what gets written to the LiteOrm cache.
     */
    private static List<DynamicItemBean> dynamicList = new ArrayList<DynamicItemBean>();

    private static String replyId;
    private View view_line;
    /**
     * Sent as the page size with every request. initData compares the page length against a
     * literal 10 rather than this field, so changing this alone also changes when load-more is
     * enabled.
     */
    private int pageSize = 10;
    /**
     * An empty string asks for the first page. Otherwise it holds the dyqId of the last item on
     * the previous page.
     */
    private String indexId = "";
    private String interestType = "";
    private InputMethodManager imm;
    /**
     * Set to true only when a page of at least 10 items arrives. onLoadMore sends a request only
     * while it is true.
     */
    private boolean hasNext = false;
    /**
     * Decides whether stopRefresh or stopLoadMore is called, and whether a new page replaces the
     * list or is appended to it. It starts false, so the first non-empty page is appended and then
     * sets it to true.
     */
    private boolean isRefreshing;
    private PassDdhId mPassDdhId;
    private DialogDeleteComment mDialogDeleteComment;

    @Bind(R.id.rl_main)
    RelativeLayout rl_main;
    /**
     * Top offset in pixels used with setSelectionFromTop, so a post lands just above the comment
     * bar. It is computed once, by the keyboard listener.
     */
    int off;

    public interface PassDdhId {
        public void passDdhId(String id);
    }

    public static DYQFragment getInstance() {
        if (mInstance == null) {
            mInstance = new DYQFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        dynamicService = new DynamicService(mContext);
        imm = (InputMethodManager) mContext.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_dyq_dynamic, null);
        ButterKnife.bind(this, view);
        mDynamicListView = (XListView) view.findViewById(R.id.list_dynamic);
        // Restores the static position, which survives from one view of the fragment to the next
        // until onDestroy.
        mDynamicListView.setSelection(position);
        // Load-more stays off until initData receives a full page.
        mDynamicListView.setPullLoadEnable(false);

        // These views are looked up by hand rather than through @Bind.
        include_inputfield = (RelativeLayout) view.findViewById(R.id.include_inputfield);
        view_line = view.findViewById(R.id.view_line);
        et_input = (EditText) view.findViewById(R.id.et_input);

        tv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input only shows a toast and leaves the bar open. Otherwise the
                // bar and keyboard are hidden and the comment is posted to dyqId with replyId.
                // replyId is empty for a direct comment, and it is cleared afterwards so the next
                // comment is not sent as a reply.
                String input = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    include_inputfield.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(include_inputfield.getWindowToken(), 0);
                    saveDyqCommon(dyqId, replyId, input);
                    replyId = "";
                }
            }
        });

        // Any change of scroll state while the comment bar is showing closes the bar and the
        // keyboard. The bottom bar comes back 300 ms later, after the keyboard has had time to
        // close.
        mDynamicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (include_inputfield.getVisibility() == View.VISIBLE) {
                    include_inputfield.setVisibility(View.INVISIBLE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBottombar
                                    .bottombar(View.VISIBLE);
                        }
                    }, 300);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * State for the keyboard measurement. is_first stays true until the keyboard is first seen
     * open; after that, off is fixed and the click handlers scroll directly.
     */
    int realKeyboardHeight;
    int statusBarHeight = 0;
    private boolean is_first = true;
    /**
     * Each layout pass subtracts the visible frame height from the screen height, then subtracts
     * the status bar height to get the keyboard height. For example, a 1920 px screen with 1000 px
     * visible gives 920; minus a 75 px status bar, the keyboard is 845 px.
     */
    private void listenForKeyboardHeight() {
        final Context context = getActivity().getApplicationContext();
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                DYQFragment.this.rl_main.getWindowVisibleDisplayFrame(r);
                int screenHeight = ScreenUtils.getScreenHeight(mContext);
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (heightDiff > 100) {
                    statusBarHeight = 0;
                }
                try {
                    // Reads the status bar height by reflection on the platform's internal dimen
                    // class. If that fails, the stack trace is printed and statusBarHeight keeps
                    // its earlier value, which starts at 0.
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimenInstance = dimenClass.newInstance();
                    Field statusBarHeightField = dimenClass.getField("status_bar_height");
                    int statusBarHeightResId = Integer.parseInt(statusBarHeightField.get(dimenInstance).toString());
                    statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                realKeyboardHeight = heightDiff - statusBarHeight;
                // A positive height means the keyboard is open. The first time, the bottom bar is
                // hidden and off becomes the space left above the input bar. For example, 1920 −
                // 150 title − 845 keyboard − 75 status − 120 input bar gives 730.
                if (realKeyboardHeight > 0) {
                    if (is_first) {
                        mBottombar
                                .bottombar(View.GONE);
                        off = ScreenUtils.getScreenHeight(mContext) - nav_title.getHeight() - realKeyboardHeight - statusBarHeight - include_inputfield.getHeight();
                        // The scroll runs 5 ms later, after this layout pass. The post at position
                        // is selected as position + 2, the same index the later comment clicks
                        // use.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DYQFragment.this.mDynamicListView.setSelectionFromTop(position + 2, off);
                            }
                        }, 5);
                        // The listener removes itself after the first measurement. Later keyboard
                        // openings reuse off, and is_first = false lets onDynamicComment and
                        // onCommentItemViewClick do the scrolling.
                        DYQFragment.this.rl_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        is_first = false;
                    }
                }
            }
        });
    }

    @Bind(R.id.nav_title)
    RelativeLayout nav_title;
    /**
     * Highlights the publish button tv_done with a circle guide. When the guide is removed,
     * GuideManager6 = false is written to the "GuideManager" preferences.
     */
    public void showTop() {
        new GuideManager(getActivity(), GuideManager.TYPE_CIRCLE)
                .addView(tv_done, 0)
                .showTop(R.drawable.tip_circle, new GuideView.OnGuideChangedListener() {
                    @Override
                    public void onShowed() {
                    }

                    @Override
                    public void onRemoved() {
                        SharedPreferences sp = getActivity().getSharedPreferences("GuideManager", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("GuideManager6", false);
                        editor.apply();
                    }
                });
    }

    /**
     * Posts the comment as the current user, BaseActivity.ddhid. On success, the response is
     * parsed into a DynamicCommentBean and appended to the comments of the post at the static
     * position. That is whichever post was selected most recently when the reply arrives. The
     * bottom bar is shown again after 300 ms.
     */
    private void saveDyqCommon(final String dyqId, String replyId, final String input) {
        dynamicService.saveDyqCommon(dyqId, BaseActivity.ddhid, replyId, input, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                DynamicCommentBean dynamicCommentBean = JSON.parseObject(obj.toString(), DynamicCommentBean.class);
                dynamicList.get(position).getCommon_bodys().add(dynamicCommentBean);
                mDynamicAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBottombar
                                .bottombar(View.VISIBLE);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void findViewById(View view) {
        ((TextView)view.findViewById(R.id.tv_title)).setText("运动圈");
        // Shows the publish button and wires clicks for publish, back and the message entry. It
        // also wires row taps and the pull-to-refresh setup.
        tv_done.setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.tv_title)).setText("朋友圈");
        tv_done.setOnClickListener(this);
        view.findViewById(R.id.rl_action_back).setOnClickListener(this);
        mLayoutMsg.setOnClickListener(this);
        mDynamicListView.setOnItemClickListener(this);
        setXListView();
        // The guide is shown only while GuideManager reports it has never been shown. The keyboard
        // listener is registered afterwards, on every view creation.
        if (GuideManager.isNeverShowed(getActivity(), GuideManager.TYPE_CIRCLE)) {
            showTop();
        }

        listenForKeyboardHeight();
    }

    /**
     * Pull-to-refresh is on and load-more is off until a full page arrives. The fragment receives
     * both callbacks.
     */
    private void setXListView() {
        mDynamicListView.setPullLoadEnable(false);
        mDynamicListView.setPullRefreshEnable(true);
        mDynamicListView.setXListViewListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment on the host activity's mDYQFragment field.
        mContext.mDYQFragment = this;

        // The static list is cleared before the new adapter wraps it, so a recreated view starts
        // empty. With a network, the first page is requested; without one, the list is filled from
        // the LiteOrm copy that initData last saved.
        dynamicList.clear();
        mDynamicAdapter = new DynamicAdapter(getActivity(), dynamicList, R.layout.view_dynamic_item);
        mDynamicListView.setFooterDividersEnabled(true);
        mDynamicListView.setAdapter(mDynamicAdapter);
        if (NetUtil.hasNetwork(mContext)) {
            indexId = "";
            initData(indexId);
        } else {
            dynamicList.clear();
            dynamicList.addAll(LiteOrmInstance.getSingleInstance().query(DynamicItemBean.class));
            mDynamicAdapter.notifyDataSetChanged();
        }
    }

    private boolean isFirst = true;

    /**
     * Requests one page that starts after indexId. The progress dialog appears only while isFirst
     * is true, and the first success or failure dismisses it.
     */
    private void initData(String indexId) {
        if (isFirst) {
            mContext.showProgressDialog();
        }
        dynamicService.getDynamicList(BaseActivity.ddhid, pageSize, indexId, interestType, new OnRequestListenerImpl() {
            @Override
            public void onRequestSuccess(Object obj) {
                // The response can arrive after unbind has nulled the list view. In that case
                // nothing is touched.
                if (mDynamicListView != null) {
                    if (isFirst) {
                        isFirst = false;
                        mContext.dissmissProgressDialog();
                    }

                    if (isRefreshing && mDynamicListView != null) {
                        mDynamicListView.stopRefresh();
                    } else {
                        if (mDynamicListView != null) {
                            mDynamicListView.stopLoadMore();
                            mDynamicListView.setFooterDividersEnabled(true);
                        }
                    }

                    Logger.e("obj.toString()", obj.toString());
                    try {
                        JSONObject json = new JSONObject(obj.toString());
                        JSONObject data = json.getJSONObject("data");
                        // data is read before the code is checked, so a response without a data
                        // object ends in the JSONException handler.
                        if (json.getString("code").equals("0000")) {
                            JSONArray array = data.getJSONArray("dyqbody_list");
                            dynamicIndexList = (JSON.parseArray(array.toString(), DynamicItemBean.class));
                            mDynamicAdapter.setOnDynamicListener(DYQFragment.this);
                            mDynamicAdapter.setOnCommentItemViewListener(DYQFragment.this);

                            // For example, a page of 10 sets hasNext and enables load-more, while
                            // a page of 7 disables it.
                            if (dynamicIndexList.size() < 10) {
                                hasNext = false;
                                mDynamicListView.setPullLoadEnable(false);
                                mDynamicListView.setFooterDividersEnabled(true);
                            } else {
                                hasNext = true;
                                mDynamicListView.setPullLoadEnable(true);
                            }

                            // An empty page leaves the list unchanged. A non-empty page replaces
                            // the list when isRefreshing is true, and is appended when it is
                            // false, which is the first load or a load-more. After that, the whole
                            // list overwrites the cache: deleteAll, then save.
                            if (dynamicIndexList.size() > 0) {
                                if (isRefreshing) {
                                    dynamicList.clear();
                                } else {
                                    isRefreshing = true;
                                }
                                dynamicList.addAll(dynamicIndexList);
                                mDynamicAdapter.notifyDataSetChanged();
                                LiteOrmInstance.getSingleInstance().deleteAll(DynamicItemBean.class);
                                LiteOrmInstance.getSingleInstance().save(dynamicList);
                            }
                        } else {
                            // With code 0001 and no posts shown, the footer is hidden and the
                            // server's msg is shown. With code 0001 while posts are shown,
                            // load-more is also turned off. Any other code only shows msg.
                            if (json.getString("code").equals("0001") && dynamicList.size() == 0) {
                                mDynamicListView.setFooterDividersEnabled(false);
                                mDynamicAdapter.notifyDataSetChanged();
                                mDynamicListView.hideFootView();
                                DialogUtil.showToast(mContext,
                                        json.getString("msg"));
                            } else {
                                if (json.getString("code").equals("0001")) {
                                    mDynamicListView.setFooterDividersEnabled(false);
                                    hasNext = false;
                                    mDynamicListView.setPullLoadEnable(false);
                                    mDynamicAdapter.notifyDataSetChanged();
                                    DialogUtil.showToast(mContext,
                                            json.getString("msg"));
                                } else {
                                    DialogUtil.showToast(mContext,
                                            json.getString("msg"));
                                }
                            }
                        }
                        data.getJSONObject("userInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Dismisses the first-load dialog and runs the base handler. Then it stops whichever
            // indicator is running, unless the list view is already gone.
            public void onRequestFailed() {
                if (isFirst) {
                    isFirst = false;
                    mContext.dissmissProgressDialog();
                }
                super.onRequestFailed();
                if (mDynamicListView == null) {
                    return;
                }
                if (isRefreshing) {
                    mDynamicListView.stopRefresh();
                } else {
                    mDynamicListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Request code for the camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    /**
     * Only the camera permission is checked. If it is missing, camera and both storage permissions
     * are requested, and the choice continues in onRequestPermissionsResult. Otherwise "拍照" opens
     * the camera and any other value opens the album.
     */
    public void checkSelfPermission(String whichOne) {
        Log.e("checkSelfPermission", "------------------------checkSelfPermission: " + ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA));
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else if (whichOne.equals("拍照")) {
            takePicture();
        } else {
            takeAlbum();
        }
    }
    /**
     * Remembers the picked source across the permission request. onClick stores it right after
     * calling checkSelfPermission, so it is set before the permission result arrives.
     */
    private static String whichOne = "";
    /**
     * Only the first grant result, the camera permission, decides. A grant resumes the choice
     * stored in whichOne; a denial shows a toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (whichOne.equals("拍照")) {
                    takePicture();
                } else {
                    takeAlbum();
                }
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the feedback view and clears any earlier selection. It then stores the target path
     * under external storage in the shared Constant.TMPFILE and passes it as EXTRA_OUTPUT. Because
     * the camera is started through the activity, the result goes to the activity.
     */
    private void takePicture() {
        if (MainActivity.giveFeedbackview != null) {
            MainActivity.giveFeedbackview.setVisibility(View.GONE);
        }
        Bimp.tempSelectBitmap.clear();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Constant.TMPFILE = Environment.getExternalStorageDirectory() + "/" + getPhotoFileName();
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.TMPFILE)));
        mContext.startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Clears the earlier selection and opens AlbumActivity with whichOne set to "1".
     */
    private void takeAlbum() {
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(mContext, AlbumActivity.class);
        intent.putExtra("whichOne", "1");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // In the publish dialog, photo and album go through the permission check. Text
                // clears selected images and opens PublishMessageActivity. Every choice resets
                // indexId to the first page.
                mDialog = DialogPublishDynamic.getInstance(getActivity());
                mDialog.setOnPublishClickListener(new DialogPublishDynamic.OnPublishClickListener() {
                    @Override
                    public void onPublishClickListener(String content) {
                        if (content.equals("拍照")) {
                            checkSelfPermission("拍照");
                            whichOne = "拍照";
                        } else if (content.equals("相册")) {
                            checkSelfPermission("相册");
                            whichOne = "相册";
                        } else if (content.equals("文字")) {
                            // 纯文字：不带之前选过的图片
                            Bimp.tempSelectBitmap.clear();
                            Intent intent = new Intent(mContext, PublishMessageActivity.class);
                            startActivity(intent);
                        }
                        DYQFragment.this.indexId = "";
                    }
                });
                mDialog.showDialog();
                break;
            case R.id.iv_head:
                // Passes the current user's id to the host through PassDdhId.
                mPassDdhId.passDdhId(BaseActivity.ddhid);
                break;
            case R.id.rl_action_back:
                // Back and the message entry are handed to mListener as action URIs.
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.rl_msg:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.MessageFragment"));
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row only closes an open comment bar and its keyboard; it does not navigate.
        if (include_inputfield.getVisibility() == View.VISIBLE) {
            include_inputfield.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDynamicDelete(final int position) {
        // Asks for confirmation; cancel just dismisses the dialog.
        Builder dialog = new AlertDialog.Builder(getActivity());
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
                // Removes the row only after the server confirms, using the item picked when
                // the dialog was opened.
                final DynamicItemBean item = dynamicList.get(position);
                dynamicService.deleteDynamic(item.getDyqId(), new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        // Removing by object rather than by index keeps the right row even if the
                        // list changed while the request was pending.
                        dynamicList.remove(item);
                        mDynamicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        dialog.create();
        dialog.show();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDynamicComment(String reolayname, String commentId, int position) {
        DYQFragment.position = position;
        dyqId = dynamicList.get(position).getDyqId();
        replyId = "";
        et_input.setHint("");
        initSoftInput();
        if (!is_first) {
            mDynamicListView.setSelectionFromTop(position + 2, off);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottombar
                            .bottombar(View.GONE);
                }
            }, 1);
        }
    }

    /**
     * Shows the bar, makes the field focusable, focuses it and clears its text. The keyboard is
     * not requested here; onCommentItemViewClick does that itself.
     */
    private void initSoftInput() {
        include_inputfield.setVisibility(View.VISIBLE);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        et_input.setText("");
    }

    @Override
    public void onDynamicZan(String dyqId, ImageView image_zan, final int position) {
        // The server answers with resultstatus and the full dz_bodys list, and both replace the
        // like data of the post at position. If the JSON is bad, the trace is printed and the list
        // is not redrawn.
        dynamicService.zanDynamic(dyqId, BaseActivity.ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    String resultstatus = object.getString("resultstatus");
                    JSONArray dz_body = object.getJSONArray("dz_bodys");
                    dynamicList.get(position).setDz_bodys(JSON.parseArray(dz_body.toString(), DynamicDZBean.class));
                    dynamicList.get(position).setDzstatus(resultstatus);
                    if (resultstatus.equals("1")) {
                    }
                    mDynamicAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDynamicHeader(String ddh_id) {
        // Opens PersonalDynamicActivity for the tapped user.
        Intent intent = new Intent(getActivity(), PersonalDynamicActivity.class);
        intent.putExtra("ddhid", ddh_id);
        startActivity(intent);
    }

    private String common_ddh_id;
    @Override
    public void onCommentItemViewClick(View v, final int position, final int listViewPosition, final LinearLayout layout_comment) {// 回复评论
        // position is the comment's index inside the post, and listViewPosition is the post's
        // index. If the comment is the current user's own, a delete dialog opens. Otherwise the
        // click becomes a reply to that comment.
        DYQFragment.position = listViewPosition;
        dyqId = dynamicList.get(listViewPosition).getDyqId();
        replyId = dynamicList.get(listViewPosition).getCommon_bodys().get(position).getCommon_replyId();
        common_ddh_id = dynamicList.get(listViewPosition).getCommon_bodys().get(position).getCommon_ddh_id();
        if (common_ddh_id.equals(BaseActivity.ddhid)) {
            mDialogDeleteComment = DialogDeleteComment.getInstance(getActivity());
            mDialogDeleteComment.setOnDeleteCommentListener(new DialogDeleteComment.OnDeleteCommentListener() {
                @Override
                public void onDeleteCommentListener() {
                    dynamicService.postDynamicCommentDelete(dyqId, replyId, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {
                            // Removes the comment by the index captured when it was tapped, after
                            // the server confirms.
                            dynamicList.get(listViewPosition).getCommon_bodys().remove(position);
                            mDynamicAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onCancelCommentListener() {
                }
            });
            mDialogDeleteComment.showDialog();
        } else {
            // Shows the keyboard explicitly and sets the hint to "回复" plus the commenter's
            // nickname.
            initSoftInput();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_input, 0);
            et_input.setHint("回复" + dynamicList.get(listViewPosition).getCommon_bodys().get(position).getCommon_friend_nicename() + ":");
            Logger.e("回复评论", "listViewPosition：" + listViewPosition + "position：" + position);
            DYQFragment.position = listViewPosition;
            int height = 0;
            // Adds up the heights of the comment views below the tapped one. Scrolling by that
            // extra amount plus 45 lands the tapped comment above the bar. For example, two 60 px
            // comments below it with off 730 give 730 + 120 + 45 = 895.
            for (int i = position + 1; i < layout_comment.getChildCount(); i++) {
                height += layout_comment.getChildAt(i).getHeight();
            }
            Logger.e("height", "height----------------" + height);
            if (!is_first) {
                mDynamicListView.setSelectionFromTop(listViewPosition + 2, off + height + 45);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBottombar
                                .bottombar(View.GONE);
                    }
                }, 1);
            }
        }

    }

    @Override
    public void OnNameClick(View v, String userId) {
        Intent intent = new Intent(getActivity(), PersonalDynamicActivity.class);
        intent.putExtra("ddhid", userId);
        startActivity(intent);
    }

    /**
     * Lets the host show or hide its bottom bar. It is hidden while typing and shown again
     * afterwards.
     */
    public interface Bottombar {
        void bottombar(int visible);
    }

    private Bottombar mBottombar;

    @Override
    public void onAttach(Activity context) {
        // Casts the host to both interfaces. A host that lacks either one throws
        // ClassCastException here.
        super.onAttach(context);
        mPassDdhId = (PassDdhId) context;
        mBottombar = (Bottombar) context;
    }

    @Override
    public void onRefresh() {
        // Setting isRefreshing makes the response replace the list, and the empty indexId starts
        // again from the first page.
        isRefreshing = true;
        indexId = "";
        initData(indexId);
        mDynamicListView.setRefreshTime(Util.getRefreshTime());
    }

    @Override
    public void onLoadMore() {
        // dynamicIndexList is the most recent page. hasNext is true only after a page of 10 or
        // more was parsed into it, so the last-item lookup has an item. When there is no next
        // page, only the indicator is stopped.
        if (hasNext) {
            isRefreshing = false;
            indexId = dynamicIndexList
                    .get(dynamicIndexList.size() - 1)
                    .getDyqId();
            initData(indexId);

        } else {
            mDynamicListView.stopLoadMore();
        }
    }

    public void showBottomBar() {
        // mBottombar is set only in onAttach, so it is checked first.
        if (mBottombar != null) {
            mBottombar
                    .bottombar(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbind nulls the bound views. Network callbacks check mDynamicListView for null because
        // of this.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared position so a later view starts at the top.
        position = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume, the bottom bar is shown, the unread badge is refreshed and the
        // analytics page starts. The feedback view is shown too.
        mBottombar
                .bottombar(View.VISIBLE);
        updateUnReadLabel();
        MobclickAgent.onPageStart(DYQFragment.class.getName());

        // 显示反馈悬浮框
        if (MainActivity.giveFeedbackview != null) {
            MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
        }
    }

    public void updateUnReadLabel() {
            // Shows the badge when count is above 0, capped at "99+". For example, 150 shows "99+"
            // and 42 shows "42"; 0 hides the badge. The null check covers calls made while the
            // view is unbound.
            long count = HuanXinHelper.getInstance().getUnreadDynamicCountTotal();
            if (mLayoutMsg != null) {
                if (count > 0) {
                    mLayoutMsg.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        mMsgNum.setText("99+");
                    } else {
                        mMsgNum.setText(String.valueOf(count));
                    }
                } else {
                    mLayoutMsg.setVisibility(View.GONE);
                }
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started.
        MobclickAgent.onPageEnd(DYQFragment.class.getName());
    }
}
