/*
 * Shows a dialog with three linked wheels for province, city and district and reports the saved
 * choice to an OnCityPickListener. The province list comes from Util.getProvince, while cityList
 * and districtList hold the children of the selected province and city and are replaced as the
 * wheels change. A province change calls updateCities, which resets the city wheel and calls
 * updateDistricts; a city change calls updateDistricts directly. Save recomputes selectCity and
 * selectDistrict from the wheel positions before notifying the listener and dismissing.
 */
package com.zenredor.sport.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.pop.area.AbstractWheelTextAdapter;
import com.zenredor.sport.pop.area.ArrayWheelAdapter;
import com.zenredor.sport.pop.area.ArrayWheelAdapter2;
import com.zenredor.sport.pop.area.OnWheelChangedListener;
import com.zenredor.sport.pop.area.WheelView;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Util;

import java.util.List;

/**
 * 注册选择地址的弹窗
 */
public class SelectCityDialog extends Dialog implements android.view.View.OnClickListener{
    private Activity mContext;
    private View mMenuView;
    private ViewFlipper viewfipper;
    private WheelView provinceView, cityView, districtView;
    private TextView btn_submit, btn_cancel;

    private CountryAdapter mProvinceAdapter;

    // 当前区域的信息
    protected CityDataRegist selectCity ;
    protected DistrictDataRegist selectDistrict ;

    /**
     * 所有省
     */
    private List<ProvinceDataRegist> provinceList;
    /**
     * 当前省的市
     */
    private List<CityDataRegist> cityList;
    /**
     * 当前区县
     */
    private List<DistrictDataRegist> districtList;


    /**
     * 滚轮改变监听
     */
    OnWheelChangedListener cityChangeListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A city change only refreshes the district wheel; the province wheel is untouched.
            int cityIndex = wheel.getCurrentItem();
            selectCity = cityList.get(cityIndex);
            updateDistricts(cityView, districtView);
        }
    };

    OnWheelChangedListener districtChangeListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int districtIndex = wheel.getCurrentItem();
            selectDistrict = districtList.get(districtIndex);

        }
    };


    /**
     * Updates the city wheel
     */
    private void updateCities(WheelView pro, WheelView city) {
        int curIndex = pro.getCurrentItem();
        ProvinceDataRegist curProvince = provinceList.get(curIndex);
        // cityList must be replaced before updateDistricts runs, since that method indexes into
        // it.
        cityList = curProvince.getChilds();
        ArrayWheelAdapter<String> mCityAdapter = new ArrayWheelAdapter<String>(mContext, curProvince.getChilds());
        city.setViewAdapter(mCityAdapter);
        // Resets the city wheel to the top so its old position from the previous province does not
        // carry over.
        if (cityList.size() > 0)
            city.setCurrentItem(0);
        updateDistricts(city, districtView);
    }

    /**
     * Updates the district wheel
     */
    private void updateDistricts(WheelView city, WheelView district) {
        int curIndex = city.getCurrentItem();
        // The city wheel may still hold a position from a longer previous list, so an out-of-range
        // index falls back to 0: position 5 against a 3-city province reads city 0.
        if (curIndex >= cityList.size())
            curIndex = 0;
        Logger.d("currIndex", "currentIndex" + curIndex);
        CityDataRegist curCity = cityList.get(curIndex);
        districtList = curCity.getChilds();
        ArrayWheelAdapter2<String> mDistrictAdapter = new ArrayWheelAdapter2<String>(mContext, curCity.getChilds());
        district.setViewAdapter(mDistrictAdapter);
        // An empty district list leaves the wheel position as it is, and Save checks the list size
        // before reading a district.
        if (districtList.size() > 0)
            district.setCurrentItem(0);
    }

    private OnCityPickListener mCityClickListener;

    public void setOnCityClickListener(OnCityPickListener listener) {
        mCityClickListener = listener;
    }

    /**
     * district may be null when the chosen city has no districts.
     */
    public interface OnCityPickListener {
        void onCityPick(CityDataRegist city, DistrictDataRegist district);
    }

    public SelectCityDialog(Activity context) {
        super(context);
        // The constructor needs the first province to have a city and that city a district,
        // because it reads index 0 of each list to seed the wheels and selections; an empty list
        // makes get(0) throw.
        provinceList = Util.getProvince(context);
        cityList = provinceList.get(0).getChilds();
        districtList = cityList.get(0).getChilds();
        selectCity = cityList.get(0);
        selectDistrict = cityList.get(0).getChilds().get(0);

        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.popupwindow_area_regist,
                null);

        viewfipper = new ViewFlipper(context);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewfipper.setLayoutParams(vlp);

        provinceView = (WheelView) mMenuView.findViewById(R.id.wheelcity_country);
        cityView = (WheelView) mMenuView.findViewById(R.id.wheelcity_city);
        districtView = (WheelView) mMenuView.findViewById(R.id.wheelcity_ccity);
        btn_submit = (TextView) mMenuView.findViewById(R.id.tv_save);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        // 根据省更新市区信息
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(provinceView, cityView);
            }
        };

        // 添加change事件
        mProvinceAdapter = new CountryAdapter(context);
        mProvinceAdapter.setTextColor(Color.BLUE);
        provinceView.addChangingListener(listener);
        provinceView.setViewAdapter(mProvinceAdapter);
        provinceView.setCurrentItem(0);

        // The city and district wheels are filled from the seeded lists rather than through
        // updateCities.
        ArrayWheelAdapter<String> mCityAdapter = new ArrayWheelAdapter<String>(mContext, cityList);
        cityView.setViewAdapter(mCityAdapter);
        cityView.addChangingListener(cityChangeListener);

        ArrayWheelAdapter2<String> mDistrictAdapter = new ArrayWheelAdapter2<String>(mContext, districtList);
        districtView.setViewAdapter(mDistrictAdapter);
        districtView.setCurrentItem(0);
        districtView.addChangingListener(districtChangeListener);

        // The flipper holds only the inflated layout and serves as the dialog's content container.
        viewfipper.addView(mMenuView);
        viewfipper.setFlipInterval(6000000);
        setContentView(viewfipper);
        ColorDrawable dw = new ColorDrawable(0x55000000);
    }


    /**
     * Adapter for provinces
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.item_popupwindow_area, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }


        @Override
        public int getItemsCount() {
            return provinceList.size();
        }


        @Override
        protected CharSequence getItemText(int index) {
            // Each row shows the province's title from the same list the Save handler indexes.
            return provinceList.get(index).getTitle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                ProvinceDataRegist province = provinceList.get(provinceView.getCurrentItem());
                // Save takes its values from the current wheel positions rather than relying on
                // the listener-updated fields.
                selectCity = cityList.get(cityView.getCurrentItem());
                // Checked so that a city without districts never indexes an empty list.
                if (districtList.size() > 0) {
                    selectDistrict = districtList.get(districtView.getCurrentItem());
                } else {
                    selectDistrict = null;
                }
                CityDataRegist area = cityList.get(cityView.getCurrentItem());
                // With no listener set, the pick is discarded and the dialog just closes.
                if (mCityClickListener != null) {
                    mCityClickListener.onCityPick(selectCity, selectDistrict);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;


        }
    }


}
