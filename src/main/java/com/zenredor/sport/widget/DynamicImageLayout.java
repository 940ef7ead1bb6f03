/*
 * Lays out image thumbnails loaded with Glide. A single image gets a fixed 120×85 dp slot, and two
 * or more are split into rows of up to three square cells. Each setList overload stores the URL
 * list and derives the square cell size, then rebuilds the LayoutParams in initVariable and the
 * child views in initView, in that order. Every thumbnail carries its list index as its tag, and
 * the shared click listener opens DetailBigImageActivity with the whole list, that index and the
 * two stored ids.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.DynamicAdapter;
import com.zenredor.sport.dynamic.DetailBigImageActivity;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageLayout extends LinearLayout {
    private Context mContext;

    /**
     * These initializers run after the LinearLayout constructor returns, so getContext() is
     * already available for the dp-to-pixel conversion.
     */
    private int pxOneWidth = Util.dipToPx(getContext(), 120);//单张图片时的宽度
    private int pxOneHeight = Util.dipToPx(getContext(), 85);
    /**
     * Stays 0 until a setList overload sets it, which must happen before initVariable builds
     * morePara from it.
     */
    private int pxMoreWandH = 0;//多张时图片的宽高
    private int pxImagePadding = Util.dipToPx(getContext(), 7);//图片间的间距
    private final int MAX_PER_ROW_COUNT = 3;//每行显示的最大图片数
    private LayoutParams onePicPara;
    private LayoutParams morePara;
    private LayoutParams rowPara;
    private ArrayList<String> imagesList;
    private String dyqId;
    private String ddh_id;
    private DynamicAdapter mAdapter;

    public DynamicImageLayout(Context context) {
        super(context);
    }

    public DynamicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //imagesList为图片数据源列表
    public void setList(Context context, List<String> imagesList, String dyqId, String ddh_id) {
        this.mContext = context;
        this.dyqId = dyqId;
        this.ddh_id = ddh_id;
        this.imagesList = (ArrayList<String>) imagesList;

        int w_screen = ScreenUtils.getScreenWidth(context);
        // The square cell side is one sixth of the screen width, so a 1080 px screen gives 180 px
        // cells.
        pxMoreWandH = w_screen / 6;
        initVariable();
        initView();
        invalidate();
    }

    //imagesList为图片数据源列表
    public void setList(Context context, List<String> imagesList, DynamicAdapter adapter) {
        this.mContext = context;
        // This overload leaves dyqId and ddh_id at whatever values they held, so the click
        // listener forwards those.
        this.mAdapter = adapter;
        this.imagesList = (ArrayList<String>) imagesList;

        int w_screen = ScreenUtils.getScreenWidth(context);
        pxMoreWandH = w_screen / 6;
        initVariable();
        initView();
        invalidate();
    }

    public void setList(ArrayList<String> imagesList, int maxWidth) {
        this.imagesList = imagesList;
        // Here the caller supplies the available width, split into three cells: a maxWidth of 900
        // gives 300 px squares, and each cell also takes the 7 dp right margin.
        pxMoreWandH = maxWidth / 3;
        initVariable();
        initView();
        invalidate();
    }

    private void initVariable() {
        onePicPara = new LayoutParams(pxOneWidth, pxOneHeight);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        // The right margin spaces cells apart, and the bottom margin on rowPara does the same
        // between rows.
        morePara.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Clears previous children so repeated setList calls rebuild rather than append; an empty
        // or null list leaves the layout empty.
        removeAllViews();
        if (imagesList == null || imagesList.size() == 0)
            return;

        if (imagesList.size() == 1) {// 单张图片
            String thumbUrl = null;
            for (String url : imagesList) {
                thumbUrl = url;
            }

            ImageView imageView = new ImageView(getContext());
            imageView.setId(thumbUrl.hashCode());
            imageView.setLayoutParams(onePicPara);
            imageView.setMaxWidth(pxMoreWandH);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext.getApplicationContext())
                    .load(thumbUrl)
                    .placeholder(R.drawable.bg_dyq_fragment)
                    .into(imageView);
            imageView.setTag(0);
            imageView.setOnClickListener(ImageViewOnClickListener);
            this.addView(imageView);

        } else {// 多张图片
            int allCount = imagesList.size();
            // 行数
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
            Logger.e("else", "rowCount：" + rowCount);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);

                // 每行的列数
                int columnCount = 0;
                // The remainder only applies to the last row, because every earlier row is forced
                // to three columns below. For 7 images the rows get 3, 3 and 1; for 6 images 6 % 3
                // == 0, so the last row also gets 3.
                if (allCount % MAX_PER_ROW_COUNT == 0) {
                    columnCount = MAX_PER_ROW_COUNT;
                } else {
                    columnCount = allCount % MAX_PER_ROW_COUNT;
                }
                if (rowCursor != (rowCount - 1))
                    columnCount = MAX_PER_ROW_COUNT;

                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;// 行偏移
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    // Maps the cell back to its list index, e.g. row 1, column 2 is 1*3 + 2 = 5.
                    int position = columnCursor + rowOffset;
                    String thumbUrl = imagesList.get(position);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(morePara);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(mContext.getApplicationContext())
                            .load(thumbUrl)
                            .placeholder(R.drawable.bg_dyq_fragment)
                            .into(imageView);
                    Logger.e("else", "thumbUrl：" + thumbUrl);
                    // The click listener reads this tag back as an Integer, so it must stay a
                    // boxed int.
                    imageView.setTag(position);
                    imageView.setOnClickListener(ImageViewOnClickListener);
                    rowLayout.addView(imageView);
                }
                this.addView(rowLayout);
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private OnClickListener ImageViewOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Intent intent = new Intent(mContext, DetailBigImageActivity.class);
            intent.putExtra("dyqId", dyqId);
            intent.putExtra("ddh_id", ddh_id);
            intent.putExtra("position", position);
            // The detail screen receives the full list plus the position, so it can start at the
            // tapped image.
            intent.putStringArrayListExtra("list_photos", imagesList);
            mContext.startActivity(intent);
        }
    };

}
