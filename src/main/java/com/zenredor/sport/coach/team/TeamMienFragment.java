/*
 * Shows a team's moments in a pull-to-refresh list that TeamListManager loads page by page, where
 * a page of fewer than ten items counts as the last one. When role is "1" it also lets the user
 * add a moment from the camera or the album. initView drives every load. onRefresh, onLoadMore and
 * the publish broadcast set currentPage and isRefreshing before calling it, and its callback reads
 * those same fields to decide whether to replace or append rows and whether more pages exist. The
 * add button leads through an action sheet and a camera-permission check to either the camera,
 * whose result returns to onActivityResult here and opens TeamPublishPictureActivity, or
 * AlbumTeamActivity. Adapter rows ask for a delete or a report, and a confirmation dialog sends
 * the choice back through onDeleteInfoClickListener.
 */
package com.zenredor.sport.coach.team;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.coach.team.bean.TeamMoments;
import com.zenredor.sport.coach.team.widget.AlbumTeamActivity;
import com.zenredor.sport.coach.team.widget.DialogDeleteInfo;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.personalcenter.FileUtil;
import com.zenredor.sport.util.ActionSheetDialog;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list listener, as the adapter's delete/report callback and as the confirmation
 * dialog's listener, so all three flows end in methods of this class.
 */
@SuppressLint("InflateParams")
public class TeamMienFragment extends BaseFragment implements
        XListView.IXListViewListener, TeamMienAdapter.DelMienInterface,
        DialogDeleteInfo.OnDeleteInfoClickListener {
    private View rootView;
    /**
     * Rows handed to the adapter at creation; the fragment only clears and appends to this same
     * object and then calls notifyDataSetChanged, never reassigning it.
     */
    private List<TeamMoments> teamMomentsList = new ArrayList<>();
    /**
     * Last page as parsed from the server; null until the first successful response.
     */
    private List<TeamMoments> teamMomentsIndexList;

    private TeamMienAdapter mTeamMienAdapter;
    private XListView lv_mien;
    private ImageView iv_addmien;


    /**
     * True when the pending request should replace the rows and false when it should append. It
     * starts false; onRefresh sets it, onLoadMore clears it, and each non-empty append sets it
     * back to true.
     */
    private boolean isRefreshing;
    /**
     * Whether the last page was full (ten items); only then does onLoadMore issue another request.
     */
    private boolean hasNext = false;

    private String teamId;
    private String role;
    /**
     * Page last requested, starting at 1; onLoadMore raises it before the call and a failed
     * load-more lowers it again.
     */
    private int currentPage;

    private TeamListManager mTeamListManager;
    /**
     * Set through setRequestDisallowInterceptTouchEvent. The list's touch listener calls it and
     * the adapter receives it in onActivityCreated, so it must be set before that point and before
     * the list gets a touch.
     */
    private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;


    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    /**
     * Static, so shared by all instances. Holds the sheet's whichone value for album() after a
     * permission prompt, because checkSelfPermission does not keep it.
     */
    public static String whichs = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTeamListManager = new TeamListManager(getActivity());
        rootView = inflater.inflate(R.layout.fragment_mien_teamdetail,
                null);

        Bundle args = getArguments();
        // Missing arguments give empty strings. role must be read here because findViewById
        // compares it right after.
        teamId = args != null ? args.getString("teamId") : "";
        role = args != null ? args.getString("role") : "";
        findViewById();
        setXListView();
        // Registered on the host activity together with the view, and unregistered in onDestroy.
        registerBroadcastReceiver();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after onCreateView, so the touch-intercept callback it
        // receives is whatever was set by this point.
        mTeamMienAdapter = new TeamMienAdapter(getActivity(), teamMomentsList,
                R.layout.item_mien_teamdetail, mRequestDisallowInterceptTouchEvent, role);
        mTeamMienAdapter.setDelMienInterface(this);
        lv_mien.setAdapter(mTeamMienAdapter);

        // First load. With isRefreshing still false, its callback stops the load-more indicator
        // and appends to the empty list.
        currentPage = 1;
        initView(teamId, currentPage);
    }

    /**
     * Requests one page of moments for the team. The callback runs after the response and reads
     * isRefreshing and currentPage as they are then, not as they were at the call.
     */
    private void initView(String teamId, int page) {
        mTeamListManager.findTeamMoments(UrlDataUtil.findTeamMoments_path,
                teamId, page, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String str = new String(responseBody);
                        // Stops whichever indicator the current mode started before parsing, so it
                        // stops even when the body is not valid JSON.
                        if (isRefreshing) {
                            lv_mien.stopRefresh();
                        } else {
                            lv_mien.stopLoadMore();
                        }
                        try {
                            JSONObject json = new JSONObject(str);
                            // "0000" is the success code; any other code shows the server's msg
                            // and leaves the rows as they are.
                            if (json.getString("code").equals("0000")) {
                                JSONArray dataArray = json.getJSONArray("data");
                                teamMomentsIndexList = JSON.parseArray(dataArray.toString(), TeamMoments.class);
                                // A page of fewer than ten marks the end: 7 items set hasNext
                                // false and turn pull-to-load off. Exactly 10 keep it on, so
                                // paging then ends only when a following empty page arrives.
                                if (teamMomentsIndexList.size() < 10) {
                                    hasNext = false;
                                    lv_mien.setPullLoadEnable(false);
                                } else {
                                    hasNext = true;
                                    lv_mien.setPullLoadEnable(true);
                                }
                                // An empty page changes nothing, so a refresh that returns no
                                // items leaves the current rows shown.
                                if (teamMomentsIndexList.size() > 0) {
                                    // In replace mode the new page replaces the rows. An append
                                    // sets the flag so that only the next onLoadMore switches back
                                    // to appending.
                                    if (isRefreshing) {
                                        teamMomentsList.clear();
                                    } else {
                                        isRefreshing = true;
                                    }
                                    teamMomentsList.addAll(teamMomentsIndexList);
                                    mTeamMienAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(getActivity(), json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures stop the refresh or load-more indicator; a failed load-more steps
                    // the page back so it is requested again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isRefreshing) {
                            lv_mien.stopRefresh();
                        } else {
                            lv_mien.stopLoadMore();
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    }
                });
    }

    /**
     * Both pull directions start enabled; each response then turns load-more on or off by page
     * size.
     */
    private void setXListView() {
        lv_mien.setPullLoadEnable(true);
        lv_mien.setPullRefreshEnable(true);
        lv_mien.setXListViewListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViewById() {
        // Only role "1" keeps the add area; other roles get iv_top shown instead.
        if (!role.equals("1")) {
            rootView.findViewById(R.id.rl_addmien).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
        }
        lv_mien = (XListView) rootView.findViewById(R.id.lv_mien);
        // Keeps the enclosing scrolling parent from taking gestures while the list is touched.
        // Every event asks it not to intercept, ACTION_UP releases that, and returning false lets
        // the list handle the event itself.
        lv_mien.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Needs mRequestDisallowInterceptTouchEvent to be set already.
                mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(true);
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        iv_addmien = (ImageView) rootView.findViewById(R.id.iv_addmien);
        iv_addmien.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the album branch forwards teamId, to checkSelfPermission.
                ActionSheetTeamDialog(TeamMienFragment.this, "10",teamId);
            }
        });

    }

    /**
     * Only the CAMERA permission is checked. When it is missing, the choice is saved in
     * Constant.whichOne, all three permissions are asked for at once, and
     * onRequestPermissionsResult resumes the action. When it is granted, the action runs now:
     * whichItem "拍照" means camera and any other value means album.
     */
    public void checkSelfPermission(String whichItem, String whichone, String teamId) {

        /** 动态申请权限 */
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Constant.whichOne = whichItem.equals("拍照") ? "CAMERA" : "ALBUM";
            // Requested through the activity, so the result is delivered to the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {

            if (whichItem.equals("拍照")) {
                photo();
            } else {
                album(whichone);
            }
        }
    }

    /**
     * Opens the album picker with whichone and this fragment's teamId. It is started from the
     * activity with request code 500, so its result goes to the activity and not to
     * onActivityResult here.
     */
    private void album(String whichone) {
        Intent intent = new Intent(getActivity(),
                AlbumTeamActivity.class);
        intent.putExtra("whichOne", whichone);
        intent.putExtra("teamId",teamId);
        getActivity().startActivityForResult(intent, 500);
        Constant.whichOne = "ALBUM";
    }

    /**
     * Starts the camera and hides MainActivity.giveFeedbackview while it is open; a successful
     * capture in onActivityResult shows it again.
     */
    private void photo() {
        photo(this);
        Constant.whichOne = "CAMERA";
        if (MainActivity.giveFeedbackview != null) {
            MainActivity.giveFeedbackview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored here.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Constant.whichOne is set from the sheet choice before permission is requested,
                // and again when photo() or album() runs.
                if (Constant.whichOne.equals("CAMERA")) {
                    photo();
                } else {
                    // whichs was set by the sheet handler right after checkSelfPermission
                    // returned, which is before this callback can arrive.
                    album(whichs);
                }

            } else {
                Toast.makeText(getActivity(), "Permission Denied",
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    /**
     * 相机相册Dialog
     */
    public void ActionSheetTeamDialog(Fragment fragment, final String whichone, final String teamId) {
        // Builds a two-item sheet. Each item forwards to checkSelfPermission with the same
        // whichone and then records it in whichs for the permission callback.
        new ActionSheetDialog(fragment.getActivity()).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkSelfPermission("拍照", whichone, "");
                                whichs = whichone;
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkSelfPermission("相册", whichone, teamId);
                                whichs = whichone;
                            }
                        }).show();
    }


    /**
     * Points the camera at a timestamped file in the external storage root and keeps the path in
     * Constant.TMPFILE, which onActivityResult reads back. Starting it from the fragment routes
     * the result to this fragment's onActivityResult.
     */
    private static void photo(Fragment fragment) {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Constant.TMPFILE = Environment.getExternalStorageDirectory() + "/"
                + getPhotoFileName();
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.TMPFILE)));
        fragment.startActivityForResult(cameraintent, Constant.CAMERA_REQUESTCODE);
    }

    /**
     * 拍照文件名
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileName() {
        // Names the file IMG_ plus the local date and time to the second, then .jpg, so two
        // captures in the same second share one name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 in replace mode; the refresh time is stamped when the request is sent,
        // before any response.
        isRefreshing = true;
        currentPage = 1;
        initView(teamId, currentPage);
        lv_mien.setRefreshTime(Util.getRefreshTime());
    }

    @Override
    public void onLoadMore() {
        // With no further page, only the indicator is stopped and currentPage stays as it is.
        if (hasNext) {
            isRefreshing = false;
            currentPage++;
            initView(teamId, currentPage);
        } else {
            lv_mien.stopLoadMore();
        }
    }

    public void setRequestDisallowInterceptTouchEvent(RequestDisallowInterceptTouchEvent requestDisallowInterceptTouchEvent) {
        mRequestDisallowInterceptTouchEvent = requestDisallowInterceptTouchEvent;
    }


    /**
     * whichone 0 asks to confirm a delete and 1 a report; any other value shows nothing. The
     * dialog passes the same id, position and whichone back to onDeleteInfoClickListener.
     */
    @Override
    public void delMienInterface(String momentId, int position, int whichone) {
        DialogDeleteInfo mDialog = DialogDeleteInfo.getInstance(getActivity());
        mDialog.setOnDeleteInfoClickListener(this);
        if (whichone == 0) {
            mDialog.showDialog("确定删除吗？", momentId, position, whichone);
        } else if (whichone == 1) {
            mDialog.showDialog("确定举报吗？", momentId, position, whichone);
        }
    }

    @Override
    public void onDeleteInfoClickListener(final TextView tv_confirm, String deleteId, final int position, final int whichone) {
        Logger.e("momentId：", deleteId);
        // Disabled so the request is sent once. It is enabled again after a failed request or a
        // non-success code, and stays off after success while the dialog is dismissed.
        tv_confirm.setClickable(false);
        if (whichone == 0) {
            mTeamListManager.updateTeamMomentState(UrlDataUtil.updateTeamMomentState_path, deleteId, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = new String(responseBody);
                    Logger.e("onSuccess", str);
                    try {
                        JSONObject json = new JSONObject(str);
                        if (json.getString("code").equals("0000")) {
                            // position is the row index captured when the dialog opened, and it
                            // indexes teamMomentsList directly.
                            teamMomentsList.remove(position);
                            for (int i = 0; i < teamMomentsList.size(); i++) {
                                // After a removal, every remaining moment gets is_first set to -1.
                                teamMomentsList.get(i).setIs_first(-1);
                            }
                            mTeamMienAdapter.notifyDataSetChanged();
                            DialogUtil.getInstance().dismissDialog();
                        } else {
                            tv_confirm.setClickable(true);
                            ToastUtil.show(getActivity(), json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    tv_confirm.setClickable(true);
                }
            });
        } else if (whichone == 1) {
            // Reports using this team and the moment id; the rows are not changed on success.
            mTeamListManager.reportTeamMoment(UrlDataUtil.reportTeamMoment_path, teamId, deleteId,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String str = new String(responseBody);
                            Logger.e("onSuccess", str);
                            try {
                                JSONObject json = new JSONObject(str);
                                if (json.getString("code").equals("0000")) {
                                    DialogUtil.getInstance().dismissDialog();
                                    ToastUtil.show(getActivity(), "举报成功");
                                } else {
                                    tv_confirm.setClickable(true);
                                    ToastUtil.show(getActivity(), json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            tv_confirm.setClickable(true);
                        }
                    });
        }

    }

    /**
     * Only Constant.CAMERA_REQUESTCODE is handled. A cancelled capture, or one taken when nine
     * pictures are already held, does nothing and leaves giveFeedbackview as photo() set it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult", "requestCode：" + requestCode + "resultCode：" + resultCode + "data：" + (data == null));

        switch (requestCode) {
            case Constant.CAMERA_REQUESTCODE:
                // Bimp.tempSelectBitmap is capped at 9 pictures.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
                    // The first decode reads only the image bounds into options. The second
                    // decodes pixels with inSampleSize 10, which cuts each side by about that
                    // factor: a 4000×3000 capture comes out around 400×300 to 500×375, depending
                    // on how the decoder rounds the factor.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(Constant.TMPFILE, options);
                    options.inSampleSize = 10;
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(Constant.TMPFILE,
                            options);
                    // The reduced bitmap goes to FileUtil.writeImage with the same TMPFILE path,
                    // and that path is what the ImageItem records.
                    FileUtil.writeImage(bm, Constant.TMPFILE, 100);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(Constant.TMPFILE);
                    // The picture goes into the static Bimp.tempSelectBitmap, while the intent
                    // below carries only teamId.
                    Bimp.tempSelectBitmap.add(takePhoto);

                    Intent intent = new Intent();
                    intent.putExtra("teamId", teamId);
                    intent.setClass(getActivity(),TeamPublishPictureActivity.class);
                    startActivity(intent);
                    if (MainActivity.giveFeedbackview != null) {
                        MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        // Only intents with exactly this action reach innerReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("innerReceiver--TeamPublishPicture");
        getActivity().registerReceiver(innerReceiver, intentFilter);
    }

    /**
     * On the publish broadcast, empties both lists, redraws and reloads page 1. Because the rows
     * are cleared first, the reload fills them whether isRefreshing is true or false. It uses
     * mTeamMienAdapter, so onActivityCreated must already have run.
     */
    private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // teamMomentsIndexList is null until the first successful response.
            if (teamMomentsIndexList != null) {
                teamMomentsIndexList.clear();
            }
            teamMomentsList.clear();
            mTeamMienAdapter.notifyDataSetChanged();
            currentPage = 1;
            initView(teamId, currentPage);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // innerReceiver is assigned at construction, so this unregisters the receiver added in
        // onCreateView.
        if (innerReceiver != null) {
            getActivity().unregisterReceiver(innerReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null after detach, so a
            // later attach starts without the old child manager. If no field by that name exists,
            // detaching throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
