/*
 * Pages a set of ImageView objects through a ViewPager, one view per page, with getCount reporting
 * the cached size. instantiateItem attaches the view for a position and returns the view itself as
 * the page key, isViewFromObject matches keys by identity, and destroyItem detaches it again.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

/**
 * BigImageViewPager适配器
 */

public class BigImageViewPageAdapter extends PagerAdapter {

    private List<ImageView> imgviewList;
    Context mContext;
    ImageView[] mImageViews= null;
    /**
     * Cached page count; only the constructors and setListViews update it, so a list changed in
     * place keeps the old count until setListViews is called again.
     */
    private int size;


    /**
     * Leaves the list null and size 0, so the pager shows no pages until setListViews supplies
     * views.
     */
    public BigImageViewPageAdapter() {
        super();
    }

    public BigImageViewPageAdapter(Context mContext, List<ImageView> imgviewList) {
        this.mContext = mContext;
        this.imgviewList = imgviewList;
        size = imgviewList == null ? 0 : imgviewList.size();
    }

    public BigImageViewPageAdapter(Context mContext, ImageView[] imgviewList) {
        this.mContext = mContext;
        // The array is wrapped as a list, so it is paged like the list constructor.
        this.mImageViews = imgviewList;
        this.imgviewList = imgviewList == null ? null : Arrays.asList(imgviewList);
        size = imgviewList == null ? 0 : imgviewList.length;
    }

    public void setListViews(List<ImageView> imgviewList) {
        this.imgviewList = imgviewList;
        size = imgviewList==null? 0 : imgviewList.size();
    }
   @Override
    public int getCount() {

        return size;
    }

    // 数据刷新时让所有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    /**
     * 添加当前位置的图片，若图片已挂在其他父容器上则先移除
     */
    @Override
    public Object instantiateItem(View container, int position) {

        // The position is reduced modulo the list size, e.g. position 5 with 3 views picks index
        // 2. A view can have only one parent, so addView would throw if it were still attached
        // elsewhere.
        if(imgviewList.get(position % imgviewList.size()).getParent()!=null){
            ((ViewPager) imgviewList.get(position % imgviewList.size()).getParent()).removeView(imgviewList.get(position % imgviewList.size()));
        }

        ((ViewPager) container).addView(imgviewList.get(position % imgviewList.size()), 0);

        // This same view is the key later matched in isViewFromObject and removed in destroyItem.
        return imgviewList.get(position % imgviewList.size());
    }
}
