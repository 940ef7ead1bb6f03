/*
 * Loads a photo from the camera or from an album selection, shows it in a square crop view as wide
 * as the screen, and on save writes the cropped image to Constant.TMPFILE and returns that path.
 * The "whichOne" extra picks the source. "CAMERA" decodes Constant.TMPFILE at half size.
 * "AlbumActivity" decodes the first path in Bimp.tempSelectBitmap through revitionImageSize and
 * enlarges it with zoomImg. The save handler runs on a worker thread, recycles the bitmaps of its
 * branch, finishes each activity in the application's list, then sets RESULT_OK with
 * "cropImagePath" and finishes.
 */
package com.zenredor.sport.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {


    CropImageView2 mCropImage;
    private String whichOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "CAMERA" and "AlbumActivity" load an image; a null extra throws on the equals calls
        // in cropImage2.
        whichOne = getIntent().getStringExtra("whichOne");
        Logger.e("CropImageActivity", "whichOne：" + whichOne);
        cropImage2();

    }


    /**
     * Set only on the camera path; it is recycled after saving.
     */
    Bitmap bm;//缩小图片获取的Bitmap
    Bitmap bitmap;//需要修改的Bitmap
    private Bitmap imageBitmap;
    /**
     * Set only on the album path and recycled after saving, together with bitmap.
     */
    Bitmap zoomedBitmap;//缩放之后的Bitmap
    int newWidth, newHeight;

    private void cropImage2() {

        setContentView(R.layout.fragment_cropimage2);
        mCropImage = (CropImageView2) findViewById(R.id.cropImg);

        if (whichOne.equals("CAMERA")) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = 1;
            Logger.e("图片剪裁", "TMPFILE：" + Constant.TMPFILE);
            /**
             * 最关键在此，把options.inJustDecodeBounds = true;
             * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
             */
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Constant.TMPFILE, options);
            // A sample size of 2 halves each side, so a 4000x3000 photo decodes to 2000x1500.
            options.inSampleSize = 2;//图片大小变成 1/2,必须是2的整数次幂
            options.outWidth = ScreenUtils.getScreenWidth(mContext);
            //设置好缩放比例后，加载图片进内存
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(Constant.TMPFILE, options);
            // Returning here also skips attaching the save listener below, so the screen stays
            // without an image or a working save button.
            if (bm == null) {
                return;
            }
            Drawable drawable = new BitmapDrawable(bm);
            // Width and height are both the screen width, giving a square crop area.
            mCropImage.setDrawable(drawable, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenWidth(mContext));
        } else if (whichOne.equals("AlbumActivity")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With no album selection there is nothing to crop, so the activity closes at once.
            if (Bimp.tempSelectBitmap.size() <= 0) {
                finish();
                return;
            }
            try {
                // An IOException is only printed, leaving bitmap null, which then returns below.
                bitmap = revitionImageSize(Bimp.tempSelectBitmap.get(0).getImagePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            if (options.outHeight * options.outWidth >= 1000000) {
                Logger.e("if", "---------------------------if");
                newWidth = bitmap.getWidth();
                newHeight = bitmap.getHeight();
            } else {
                Logger.e("else", "---------------------------else");
                // Doubles each side of the sampled image, e.g. 1000x750 becomes 2000x1500 through
                // zoomImg.
                newWidth = bitmap.getWidth() * 2;
                newHeight = bitmap.getHeight() * 2;
            }
            zoomedBitmap = zoomImg(bitmap, newWidth, newHeight);
            Drawable drawable = new BitmapDrawable(zoomedBitmap);
            mCropImage.setDrawable(drawable, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenWidth(mContext));
            if (bm != null) {
                bm.recycle();
            }
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writing and compressing the image happen off the UI thread, and setResult and
                // finish are called from that same worker thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Intent mIntent = new Intent();
                        if (whichOne.equals("CAMERA")) {
                            // Overwrites the same TMPFILE the camera image was read from, with 70
                            // as the quality argument to FileUtil.writeImage.
                            FileUtil.writeImage(mCropImage.getCropImage(), Constant.TMPFILE, 70);
                            mIntent.putExtra("cropImagePath", Constant.TMPFILE);
                            if (bm != null) {
                                bm.recycle();
                            }
                        } else if (whichOne.equals("AlbumActivity")) {
                            Logger.e("确认按钮", "null：" + (mCropImage == null) + "TMPFILE：" + Constant.TMPFILE);
                            FileUtil.writeImage(mCropImage.getCropImage(), Constant.TMPFILE, 70);
                            mIntent.putExtra("cropImagePath", Constant.TMPFILE);
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            if (zoomedBitmap != null) {
                                zoomedBitmap.recycle();
                            }
                        }
                        // Closes every activity registered in the application list before
                        // returning the result to the caller.
                        for (int i = 0; i < SportApplication.getInstance().getActivityList().size(); i++) {
                            SportApplication.getInstance().getActivityList().get(i).finish();
                        }
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                }).start();
            }
        });
    }

    /**
     * Finds the smallest power-of-two sample size that brings both sides to 1000 px or less. For
     * 4000x3000: i=0 gives 4000, i=1 gives 2000, i=2 gives 1000 and 750, so inSampleSize is 4. The
     * file is opened twice because the bounds pass consumes the first stream.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Shifting right by i divides each side by 2^i, the same reduction the matching
            // inSampleSize gives.
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    /**
     * 把图片缩放到指定宽高
     *
     * @param bm        需要缩放的图片
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The scale factors are target over source per axis: 500x400 scaled to 1000x800 gives 2.0
        // and 2.0, and the filter flag smooths the enlarged pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


}
