/*
 * Collects a new account's profile (nickname, sex, birthday, area and an optional head picture)
 * and forwards it to EditIntrLoginActivity. onBindData creates five overlay dialogs on the root
 * layout. onBindListener wires each field to open its dialog and copy the confirmed choice back
 * into the field. A head picture comes from the gallery or the camera, goes through the system
 * crop screen, and the cropped bitmap is uploaded, with the returned image URL kept in url. The
 * area choice is kept as two JSON objects that regster later turns into province, city and country
 * ids.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.EditIntrLoginActivity;
import com.zenredor.sport.dialog.AreaDialog;
import com.zenredor.sport.dialog.BirthDialog;
import com.zenredor.sport.dialog.PicDialog;
import com.zenredor.sport.dialog.SexDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.UserEditItem;
import com.zenredor.sport.item.UserTextItem;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.util.ActionSheetDialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Register3Activity extends BaseActivity
{
    public static final String PASSWORD = "PASSWORD";
    public static final String NAME = "NAME";
    public static final String CODE = "CODE";
    @XML(id = R.id.head_im)
    private ImageView im_head;
    @XML(id = R.id.name_v)
    private UserEditItem v_name;
    @XML(id = R.id.sex_v)
    private UserTextItem v_sex;
    @XML(id = R.id.birth_v)
    private UserTextItem v_birth;
    @XML(id = R.id.add_v)
    private UserTextItem v_add;
    @XML(id = R.id.next_bt)
    private Button bt_next;

    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    private SexDialog d_sex;
    private AreaDialog d_area;
    /**
     * Province entry of the last confirmed area choice, parsed from the first string of getArea;
     * regster reads its province_id and is_pro keys.
     */
    private JSONObject proJs;
    /**
     * Second entry of the area choice; its name is shown in the field and its area_id becomes
     * either the city or the country id in regster.
     */
    private JSONObject areaJs;
    private BirthDialog d_birth;

    private PicDialog d_pic;

    /**
     * Request codes that onActivityResult switches on to tell camera, gallery and crop results
     * apart.
     */
    final int CAMERA_REQUESTCODE = 11;// 相机
    final int ALBUM_REQUESTCODE = 21;// 相册
    final int PHOTO_REQUEST_CUT = 3;// 照片结果

    /**
     * Image URL from the last successful head upload; stays empty when no picture was uploaded and
     * is still passed on as-is by regster.
     */
    private String url = "";
    private WaitDialog d_wait;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_register3);
    }

    @Override
    public void onBindData()
    {
        super.onBindData();

        // The listeners set in onBindListener dereference these dialog fields, so the dialogs need
        // to exist before any of them fires.
        d_sex = new SexDialog(this);
        d_sex.addTo(ly_main);

        d_area = new AreaDialog(this);
        d_area.addTo(ly_main);

        d_birth = new BirthDialog(this);
        d_birth.addTo(ly_main);

        d_pic = new PicDialog(this);
        d_pic.addTo(ly_main);

        d_wait = new WaitDialog(this);
        d_wait.addTo(ly_main);
    }

    @Override
    public void onBindListener()
    {
        bt_next.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 注册 完善个人信息
                regster();
            }
        });

        v_sex.setClick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                // Hides any open soft keyboard through the focused view's window token before the
                // dialog shows; with no focused view there is nothing to hide.
                if (getCurrentFocus() != null)
                {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                d_sex.show();
            }
        });

        d_sex.setOkclick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                v_sex.setText(d_sex.getSex());

                d_sex.hide();
            }
        });

        v_add.setClick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                // Same keyboard hiding as for the sex field, so the area picker is not covered.
                if (getCurrentFocus() != null)
                {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                d_area.show();
            }
        });

        d_area.setOkclick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                try
                {
                    // Element 0 holds the province JSON and element 1 the area JSON; both are kept
                    // so regster can read their ids later.
                    String[] arr = d_area.getArea();

                    proJs = new JSONObject(arr[0]);
                    areaJs = new JSONObject(arr[1]);

                    // Joined with three spaces; regster accepts any area text that contains a
                    // space as proof that an area was picked.
                    v_add.setText(proJs.getString("name") + "   "
                            + areaJs.getString("name"));

                    d_area.hide();
                }
                catch (JSONException e)
                {
                    // On malformed JSON the dialog stays open and the field keeps its previous
                    // text.
                    e.printStackTrace();
                }
            }
        });

        v_birth.setClick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                // Same keyboard hiding as for the sex field, before the birthday picker opens.
                if (getCurrentFocus() != null)
                {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                d_birth.show();
            }
        });

        d_birth.setOkclick(new ItemClickListener()
        {

            @Override
            public void click(View v)
            {
                // regster later rejects this text unless it contains a '-'.
                v_birth.setText(d_birth.getBirh());

                d_birth.hide();
            }
        });

        im_head.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                d_pic.show();
            }
        });

        d_pic.setPicClick(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The picker dialog is hidden right after the gallery intent is launched; the
                // result arrives in onActivityResult under ALBUM_REQUESTCODE.
                selectPic();

                d_pic.hide();
            }
        });

        d_pic.setPhotoClick(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Hidden even when seletFromCamera returns early for lack of camera permission.
                seletFromCamera();

                d_pic.hide();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Picked images go through the system crop (PHOTO_REQUEST_CUT), and the cropped bitmap is
        // then uploaded. resultCode is checked only for the camera, so a cancelled crop still runs
        // its branch.
        switch (requestCode)
        {
        case ALBUM_REQUESTCODE:
            if (data != null)
            {
                // Asks the content resolver for the file-system path of the chosen image; only the
                // first row of the result is read.
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null)
                {
                    break;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                if (picturePath != null)
                {
                    // With a real file path the crop screen can open the file directly, so no copy
                    // is made.
                    startPhotoZoom(Uri.fromFile(new File(picturePath)));
                    cursor.close();
                }
                else
                {
                    cursor.close();
                    // Without a path, the image is decoded from the content stream and saved as
                    // tmp.png, and any earlier copy is deleted first.
                    File f = new File(Const.PATH_IMG + "tmp.png");
                    if (f.exists())
                    {
                        f.delete();
                    }
                    // The wait dialog stays up on success; it is hidden by the failure toasts
                    // below, by an empty crop result, or by the upload callbacks.
                    d_wait.show();
                    new Thread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            Bitmap bitmap;
                            try
                            {
                                bitmap = BitmapFactory.decodeStream(getContentResolver()
                                        .openInputStream(selectedImage));
                            }
                            catch (FileNotFoundException e)
                            {
                                e.printStackTrace();
                                // Toasts and dialog changes run on the UI thread, so they are
                                // posted through the handler from this worker thread.
                                handler.post(new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(context(), "获取图库文件失败", Toast.LENGTH_SHORT).show();
                                        d_wait.hide();
                                    }
                                });
                                return;
                            }
                            if (bitmap == null)
                            {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(context(), "获取图库文件失败", Toast.LENGTH_SHORT).show();
                                        d_wait.hide();
                                    }
                                });
                                return;
                            }
                            Tools.saveFile(Const.PATH_IMG + "tmp.png", bitmap);
                            // The bitmap is no longer needed once written to tmp.png, so its
                            // pixels are freed before the crop starts.
                            bitmap.recycle();
                            System.gc();
                            handler.post(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    // The crop reads the saved tmp.png rather than the decoded
                                    // bitmap.
                                    startPhotoZoom(Uri.fromFile(new File(
                                            Const.PATH_IMG + "tmp.png")));
                                }
                            });
                        }
                    }).start();
                }
            }
            break;

        case CAMERA_REQUESTCODE:
            if (resultCode != RESULT_OK)
            {
                break;
            }
            d_wait.show();
            new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    // Const.TMPFILE was set in seletFromCamera before the camera launched, so it
                    // names the file the camera wrote.
                    int degree = readPictureDegree(Const.TMPFILE);
                    if (degree != 0)
                    {
                        // A non-zero EXIF rotation is applied to the file in place, so the crop
                        // screen sees the picture upright.
                        rotateBitmap(degree);
                    }
                    handler.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            d_wait.hide();
                        }
                    }, 100);

                    // Called directly on this worker thread, after the hide was scheduled 100 ms
                    // later on the handler.
                    startPhotoZoom(Uri.fromFile(new File(Const.TMPFILE)));
                }
            }).start();
            break;

        case PHOTO_REQUEST_CUT:
            // The crop screen was asked for return-data, so the cropped bitmap comes back inline
            // in the "data" extra.
            if (data != null && data.getExtras() != null)
            {
                Bundle bundle = data.getExtras();
                Bitmap bm = bundle.getParcelable("data");

                try
                {
                    upLoadPic(bm);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // No extras means the crop gave nothing back, so the wait dialog shown by the
                // camera or gallery path is closed here.
                d_wait.hide();
            }
            break;
        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the file's EXIF orientation to 90, 180 or 270 degrees; a missing tag (read as
     * ORIENTATION_NORMAL), any other value or an unreadable file gives 0.
     */
    public int readPictureDegree(String path)
    {
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rewrites Const.TMPFILE rotated by the given degrees, decoded at half size to save memory; a
     * 4000x3000 photo becomes 2000x1500 before rotating.
     */
    public void rotateBitmap(int degrees)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(Const.TMPFILE, opt);
        // Zero degrees or an undecodable file leaves the file untouched.
        if (degrees == 0 || null == bitmap)
        {
            return;
        }
        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap sizes the result to fit, so a 90-degree turn of
        // 2000x1500 yields 1500x2000.
        matrix.setRotate(degrees, (float) bitmap.getWidth() / 2,
                (float) bitmap.getHeight() / 2);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (null != bitmap)
        {
            bitmap.recycle();
        }

        // The old file is removed, then JPEG data at quality 100 is written back under the same
        // path.
        File f = new File(Const.TMPFILE);
        if (f.exists())
        {
            f.delete();
        }
        try
        {
            FileOutputStream fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bmp.recycle();
            fos.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns without launching anything when ActionSheetDialogUtil reports no camera permission.
     */
    private void seletFromCamera()
    {
        if (!ActionSheetDialogUtil.hasCameraPermission(this))
        {
            return;
        }
        Intent cameraintent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Const.TMPFILE is shared static state: onActivityResult and rotateBitmap read this path
        // after the camera returns.
        Const.TMPFILE = Environment.getExternalStorageDirectory() + "/"
                + getPhotoFileName();
        // EXTRA_OUTPUT makes the camera write the full photo to that file instead of returning it
        // in the result intent.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Const.TMPFILE)));
        startActivityForResult(cameraintent, CAMERA_REQUESTCODE);
    }

    private void selectPic()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, ALBUM_REQUESTCODE);
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName()
    {
        // The name is the formatted current time plus ".png", so photos taken in different seconds
        // do not overwrite each other.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * Builds a content-picker intent for images that asks for a square crop returned inline. The
     * side is a third of the screen width, for example 360 px when SystemParams.SCREEN_WIDTH is
     * 1080.
     */
    public static Intent getImageClipIntent()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例
        intent.putExtra("outputX", SystemParams.SCREEN_WIDTH / 3);// 裁剪区的宽
        intent.putExtra("outputY", SystemParams.SCREEN_WIDTH / 3);// 裁剪区的高
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Opens the system crop screen on the given image with a square crop whose side is a third of
     * the screen width (1080 gives 360). With return-data set, the crop screen sends the bitmap
     * back in the result extras read under PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", SystemParams.SCREEN_WIDTH / 3);
        intent.putExtra("outputY", SystemParams.SCREEN_WIDTH / 3);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Uploads the cropped head picture tagged with the user's ddhid. Code "0000" marks success:
     * the returned imgurl is kept in url and loaded into the head image with head_default as
     * placeholder. Any other code shows the server's msg, and a network failure shows a network
     * toast; every path closes the wait dialog.
     */
    private void upLoadPic(Bitmap bm) throws IOException
    {
        d_wait.show();

        service.upLoadPicAtRegist(bm, SportApplication.user.getString("ddhid"),
                new OnWebCallback()
                {

                    @Override
                    public void onException()
                    {
                        d_wait.hide();
                        Toast.makeText(context(), "网络异常请检查网络！",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCallback(JSONObject obj) throws JSONException
                    {
                        d_wait.hide();
                        if (obj.getString("code").equals("0000"))
                        {
                            url = obj.getJSONObject("data").getString("imgurl");
                            UIImage.setNetImage(context(), im_head, url,
                                    Const.PATH_IMG, R.drawable.head_default,
                                    handler);
                        }
                        else
                        {
                            Toast.makeText(context(), obj.getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 注册
    private void regster()
    {
        // Checks run in order and stop at the first failure with a toast: an empty nickname, a
        // birthday without a '-', then an area text without a space.
        String nickName = v_name.getText();
        if (nickName == null || nickName.equals(""))
        {
            Toast.makeText(this, "您还没有填写昵称哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        String birth = v_birth.getText();
        if (birth.indexOf("-") == -1)
        {
            Toast.makeText(this, "您还没有填写生日哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!v_add.getText().contains(" "))
        {
            Toast.makeText(this, "您还没有填写常出没的地区哦！", Toast.LENGTH_SHORT).show();
            return;
        }

        String proId = "";
        String cityId = "";
        String countryId = "";
        try
        {
            // is_pro 1 sends area_id as cityId with an empty countryId; is_pro 0 sends it as
            // countryId with an empty cityId. Any other value leaves both empty.
            proId = proJs.getString("province_id");

            int is_pro = proJs.getInt("is_pro");
            if (is_pro == 1)
            {
                cityId = areaJs.getString("area_id");
            }
            else
            {
                cityId = "";
            }

            if (is_pro == 0)
            {
                countryId = areaJs.getString("area_id");
            }
            else
            {
                countryId = "";
            }

        }
        catch (JSONException e)
        {
            // A missing key only ends the id reading; ids read so far are kept and the screen is
            // still opened.
            e.printStackTrace();
        }

        Intent intent = new Intent(context(), EditIntrLoginActivity.class);

        intent.putExtra("nickName", nickName);
        // 女为0，其余为1
        intent.putExtra("sex",
                v_sex.getText().equals("女") ? 0 : 1);
        intent.putExtra("birth", birth);

        intent.putExtra("proId", proId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("countryId", countryId);

        // An empty url means no head picture was uploaded.
        intent.putExtra("url", url);

        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event)
    {
        // The back key runs the same check-and-forward as the Next button. super.onKeyDown is not
        // called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            regster();
        }
        return false;
    }

}
