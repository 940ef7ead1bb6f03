/*
 * Shows bottom action sheets that let the user take a photo or pick images from an album screen,
 * then launches the matching activity. Camera entries, and both entries of checkSelfPermission,
 * first call hasCameraPermission, which starts a permission request and returns false when CAMERA
 * is not granted; the tapped option then does nothing until it is tapped again. The caller's
 * whichOne code decides whether Bimp.tempSelectBitmap is cleared and how the album is started.
 * Each launch records "CAMERA" or "ALBUM" in Constant.whichOne, and camera launches store the
 * output path in Constant.TMPFILE.
 */
package com.zenredor.sport.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenredor.sport.coach.team.widget.AlbumTeamActivity;
import com.zenredor.sport.dynamic.AlbumActivity;
import com.zenredor.sport.framework.AppConfig;
import com.zenredor.sport.home.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 点击item,弹出ActionSheetDialog
 */
public class ActionSheetDialogUtil {
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code passed to ActivityCompat.requestPermissions, so the permission result callback
     * receives this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Set only by ActionSheetDialog and ActionSheetFragmentDialog; the two team dialogs leave it
     * unchanged.
     */
    public static String type = "";//最近一次弹出对话框时的whichOne
    /**
     * 检测拍照和读取SD卡权限
     */
    public static void checkSelfPermission(Context mContext,String item,String whichOne) {
        // Both the camera and the album branch run only when CAMERA is already granted; otherwise
        // a request is started and this call returns without acting.
        if (hasCameraPermission(mContext)) {
            // 已获取到权限
            if(item.equals("拍照")){
                // Code "4" empties the shared selection before a new photo is taken.
                if(whichOne.equals("4")){
                    //清空原有list
                    Bimp.tempSelectBitmap.clear();
                }
                photo(mContext);//拍照
                // Set after the camera is launched; the value stays in the shared Constant until
                // the next launch overwrites it.
                Constant.whichOne="CAMERA";
                // The feedback view on MainActivity is hidden only when that static reference is
                // set.
                if(MainActivity.giveFeedbackview!=null){
                    MainActivity.giveFeedbackview.setVisibility(View.GONE);
                }
            }else{
                Intent intent = new Intent(mContext,AlbumActivity.class);
                intent.putExtra("whichOne",whichOne);
                // Codes "5" and "4" both empty the selection and start the album for request code
                // 500, which requires mContext to be a FragmentActivity; any other code starts it
                // without expecting a result and keeps the selection.
                if(whichOne.equals("5")){
                    Bimp.tempSelectBitmap.clear();
                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                }else if(whichOne.equals("4")){
                    //清空原有list
                    Bimp.tempSelectBitmap.clear();
                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                }else{
                    mContext.startActivity(intent);
                }
                // Recorded after the album activity is started, whichever code was used.
                Constant.whichOne="ALBUM";
            }
        }
    }
    /**
     * Records whichOne in type, then shows a cancelable sheet with a camera and an album entry
     * that both delegate to checkSelfPermission.
     */
    public static void ActionSheetDialog(final Context mContext,final String whichOne){
        type = whichOne;
        // setCanceledOnTouchOutside lets a tap outside close the sheet without running any entry.
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkSelfPermission(mContext,"拍照",whichOne);
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkSelfPermission(mContext,"相册",whichOne);
                            }
                        }).show();
    }

    /**
     * Fragment variant that launches the camera from the Fragment, so onActivityResult reaches the
     * Fragment; camera permission is requested through the hosting Activity.
     */
    public static void ActionSheetFragmentDialog(final Fragment fragment,final Context mContext,final String whichOne){
        // Same sheet as ActionSheetDialog, but the camera entry starts the capture from fragment;
        // the album entry skips the permission check and starts from mContext, so its result goes
        // to the Activity.
        type = whichOne;
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // When permission is missing, the request is started through
                                // mContext, which must be an Activity, and this tap is dropped.
                                if(!hasCameraPermission(mContext)){
                                    return;
                                }
                                if(whichOne.equals("4")){
                                    //清空原有list
                                    Bimp.tempSelectBitmap.clear();
                                }
                                photo(fragment);//拍照
                                Constant.whichOne="CAMERA";
                                if(MainActivity.giveFeedbackview!=null){
                                    MainActivity.giveFeedbackview.setVisibility(View.GONE);
                                }
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(mContext,AlbumActivity.class);
                                intent.putExtra("whichOne",whichOne);
                                // Mirrors the album branch of checkSelfPermission: "5" and "4"
                                // clear the selection and use request code 500, while other codes
                                // use startActivity.
                                if(whichOne.equals("5")){
                                    Bimp.tempSelectBitmap.clear();
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("4")){
                                    //清空原有list
                                    Bimp.tempSelectBitmap.clear();
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else{
                                    mContext.startActivity(intent);
                                }
                                Constant.whichOne="ALBUM";
                            }
                        }).show();
    }

    /**
     * Team variant with a grey title row at size 14 and no listener above the camera and album
     * entries; it leaves type unchanged, and the album opens AlbumTeamActivity.
     */
    public static void ActionSheetTeamDialog(final Context mContext,final String whichOne){
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("队伍头像", ActionSheetDialog.SheetItemColor.Grey,14,null)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!hasCameraPermission(mContext)){
                                    return;
                                }
                                // Unlike ActionSheetDialog, the camera entry here never clears
                                // Bimp.tempSelectBitmap.
                                photo(mContext);//拍照
                                Constant.whichOne="CAMERA";
                                if(MainActivity.giveFeedbackview!=null){
                                    MainActivity.giveFeedbackview.setVisibility(View.GONE);
                                }
                            }
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(mContext,AlbumTeamActivity.class);
                                intent.putExtra("whichOne",whichOne);
                                // Every branch starts AlbumTeamActivity for request code 500 and
                                // they differ only in side effects: "5" and "9" clear the
                                // selection, "8" first sets AppConfig.ALBUM_TYPE to 2222, and "4",
                                // "8" and other codes keep the selection.
                                if(whichOne.equals("5")){
                                    Bimp.tempSelectBitmap.clear();
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("4")){
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("9")){
                                    //清空原有list
                                    Bimp.tempSelectBitmap.clear();
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("8")){
                                    //区别相册类型
                                    AppConfig.ALBUM_TYPE = 2222;
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else{
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }
                                Constant.whichOne="ALBUM";
                            }
                        }).show();
    }

    /**
     * Like ActionSheetTeamDialog, but the camera result uses the caller's requestCode; the album
     * still uses 500, and only "5" clears the selection.
     */
    public static void ActionSheetTeamDialog2(final Context mContext, final String whichOne, final int requestCode){
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("队伍风采", ActionSheetDialog.SheetItemColor.Grey,14,null)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!hasCameraPermission(mContext)){
                                    return;
                                }
                                photo(mContext,requestCode);//拍照
                                Constant.whichOne="CAMERA";
                                if(MainActivity.giveFeedbackview!=null){
                                    MainActivity.giveFeedbackview.setVisibility(View.GONE);
                                }
                            }
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(mContext,AlbumTeamActivity.class);
                                intent.putExtra("whichOne",whichOne);
                                if(whichOne.equals("5")){
                                    Bimp.tempSelectBitmap.clear();
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("4")){
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else if(whichOne.equals("9")){
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }else{
                                    ((FragmentActivity)mContext).startActivityForResult(intent,500);
                                }
                                Constant.whichOne="ALBUM";
                            }
                        }).show();
    }

    /**
     * 检测拍照权限，没有时请求权限
     */
    public static boolean hasCameraPermission(Context mContext) {
        // Only CAMERA is checked, while CAMERA plus read and write external storage are requested
        // together below.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // requestPermissions returns at once and the answer arrives later in the Activity's
        // callback, so false here means the caller's action is skipped, not deferred.
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_CAMERA);
        return false;
    }
    /**
     * 拍照调用此方法
     */
    private static void photo(Context mContext) {
        // The capture writes its output to a file under the external storage root, named by
        // getPhotoFileName. The path is kept in Constant.TMPFILE, overwritten on each call, and
        // passed as a file Uri.
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Constant.TMPFILE = Environment.getExternalStorageDirectory()+"/"+ getPhotoFileName();
        cameraintent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.TMPFILE)));
        ((FragmentActivity)mContext).startActivityForResult(cameraintent, Constant.CAMERA_REQUESTCODE);
    }
    /**
     * Fragment拍照调用此方法
     */
    private static void photo(Fragment fragment) {
        // Same as photo(Context), except the Fragment starts the capture, so the Fragment's
        // onActivityResult receives Constant.CAMERA_REQUESTCODE.
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Constant.TMPFILE = Environment.getExternalStorageDirectory()+"/"+ getPhotoFileName();
        cameraintent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.TMPFILE)));
        fragment.startActivityForResult(cameraintent, Constant.CAMERA_REQUESTCODE);
    }
    /**
     * 指定请求码拍照调用此方法
     */
    private static void photo(Context mContext,int requestCode) {
        // Same as photo(Context), but the result comes back with the caller's requestCode instead
        // of Constant.CAMERA_REQUESTCODE.
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Constant.TMPFILE = Environment.getExternalStorageDirectory()+"/"+ getPhotoFileName();
        cameraintent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Constant.TMPFILE)));
        ((FragmentActivity)mContext).startActivityForResult(cameraintent,requestCode);
    }
    /**
     * 用当前时间给取得的图片命名
     */
    @SuppressLint("SimpleDateFormat")
    public static  String getPhotoFileName() {
        // The quoted IMG is a literal, followed by the date and the time to the second and then
        // ".jpg"; two captures within the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        // A new SimpleDateFormat is made on each call, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
