/*
 * Bottom popup with three linked wheels for province, city and district, fed from a nested
 * ProvinceDataRegist tree. Turning a wheel rebuilds the lower wheels and cityString recomputes the
 * chosen text and ids. Saving reports the choice through SaveAreaListener in a form chosen by
 * whichOne. A single shared instance keeps all of this state between uses. Callers must run
 * initPopupWindow before showPopupWindow and set a listener before the user taps save.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.util.List;

public class AreaPopupWindow {
	private PopupWindow pop_area;
	private LinearLayout ll_popup_area;
	private WheelView province, city, district;
	private Context mContext;
	private List<ProvinceDataRegist> mProvinceDataRegist;
	private TextView tv_save_area;
	private View tv_area;
	/**
	 * Default label text, kept until cityString runs or the four-argument init restores it.
	 */
	private String cityTxt = "北京-北京市-东城区";

	private static AreaPopupWindow mInstance;

	/**
	 * Lazily created single instance, so ids, whichOne and the listener carry over from one
	 * screen's use to the next.
	 */
	public static AreaPopupWindow getInstance() {
		if (mInstance == null) {
			mInstance = new AreaPopupWindow();
		}
		return mInstance;
	}
	/**
	 * Default ids reported if the user saves without turning a wheel; only the four-argument init
	 * restores them.
	 */
	private int countryId = 110101, provinceId = 110000, cityId = 110100;
	/**
	 * Static and changed only when whichOne is 0, so it keeps the last city picked in that mode.
	 */
	public static String chooseCity = "北京市";
	private View view;
	public interface SaveAreaListener {
		public void saveAreaListener(String provinceId, String cityId, String countryId);

		public void saveCityListener(String city);
	}

	/**
	 * Picks the save behaviour: 0 hides the district wheel and reports only the city name; 2
	 * reports the text and the ids; any other value reports only the ids.
	 */
	private int whichOne = -1;
	public SaveAreaListener mSaveAreaListener;

	/**
	 * Leaves whichOne, the ids and cityTxt as the last use left them.
	 */
	public void initPopupWindow(Context mContext, List<ProvinceDataRegist> mProvinceDataRegist, View tv_area) {
		this.mContext = mContext;
		this.mProvinceDataRegist = mProvinceDataRegist;
		this.tv_area = tv_area;
		view = initAreaWheel(mProvinceDataRegist);
		initAreaPop(view);
	}

	/**
	 * Unlike the three-argument form, this resets the ids and text to their defaults, so a
	 * previous selection does not leak into a new one.
	 */
	public void initPopupWindow(Context mContext, List<ProvinceDataRegist> mProvinceDataRegist, View tv_area, int whichOne) {
		countryId = 110101;
		provinceId = 110000;
		cityId = 110100;
		cityTxt = "北京-北京市-东城区";
		this.mContext = mContext;
		this.mProvinceDataRegist = mProvinceDataRegist;
		this.tv_area = tv_area;
		this.whichOne = whichOne;
		view = initAreaWheel(mProvinceDataRegist);
		initAreaPop(view);
	}

	/**
	 * Dims the host window to half opacity; the dismiss listener restores it.
	 */
	public void showPopupWindow() {
		pop_area.showAtLocation(tv_area, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
	}

	private void initAreaPop(View view) {
		pop_area = new PopupWindow(mContext);
		ll_popup_area = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop_area.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop_area.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_area.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		pop_area.setFocusable(true);
		pop_area.setOutsideTouchable(true);
		pop_area.setContentView(view);
		tv_save_area = (TextView) view.findViewById(R.id.tv_save);
		tv_save_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_area.dismiss();
				ll_popup_area.clearAnimation();
				// mSaveAreaListener must be set by now, because each branch calls it without a
				// null check.
				if (whichOne == 0) {
					mSaveAreaListener.saveCityListener(chooseCity);
				} else if (whichOne == 2) {
					mSaveAreaListener.saveCityListener(cityTxt);
					// Ids go out as decimal strings, e.g. provinceId 110000 becomes "110000".
					mSaveAreaListener.saveAreaListener(provinceId + "", cityId + "", countryId + "");
				} else {
					mSaveAreaListener.saveAreaListener(provinceId + "", cityId + "", countryId + "");
				}
			}
		});
		backgroundAlpha(1f);
		pop_area.setOnDismissListener(new poponDismissListener());
		// Tapping the outer layout closes the popup without reporting anything.
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_area.dismiss();
				ll_popup_area.clearAnimation();

			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		// mContext must be an Activity, because the cast needs its window; alpha runs from 0
		// (clear) to 1 (opaque).
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Runs on every dismissal, whether from save, an outside tap or the back key.
			backgroundAlpha(1f);

		}
	}

	@SuppressLint("InflateParams")
	private View initAreaWheel(final List<ProvinceDataRegist> mProvinceDataRegist) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_area_regist, null);
		province = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		// The province wheel shows three rows, while the city and district wheels show one.
		province.setVisibleItems(3);

		province.setViewAdapter(new CountryAdapter(mContext));

		city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(1);
		district = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
		// whichOne is read here, so the four-argument init sets it before building the wheels.
		if (whichOne == 0) {
			district.setVisibility(View.GONE);
		} else {
			district.setVisibility(View.VISIBLE);
			district.setVisibleItems(1);
		}
		// The first province and its first city fill the starting wheels, so the list needs one
		// province with one city.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, mProvinceDataRegist.get(0).getChilds());
		adapter.setTextSize(15);

		adapter.setTextColor(Color.parseColor("#333333"));
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

		ArrayWheelAdapter2<String> adapter2 = new ArrayWheelAdapter2<String>(mContext, mProvinceDataRegist.get(0).getChilds().get(0).getChilds());
		adapter2.setTextSize(15);

		adapter2.setTextColor(Color.parseColor("#333333"));
		district.setViewAdapter(adapter2);
		district.setCurrentItem(0);

		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// A new province rebuilds the city wheel and then the districts of its city 0, so
				// the two stay in step before the text is recomputed.
				updateCities(city, mProvinceDataRegist, newValue);
				updateDistricts(district, mProvinceDataRegist, newValue, 0);
				cityString(mProvinceDataRegist);
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Uses the current province so the district list matches the chosen city.
				updateDistricts(district, mProvinceDataRegist, province.getCurrentItem(), newValue);
				cityString(mProvinceDataRegist);
			}
		});
		district.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityString(mProvinceDataRegist);
			}
		});
		province.setCurrentItem(0);
		city.setCurrentItem(0);
		district.setCurrentItem(0);
		
		return contentView;
	}

	/**
	 * Resets the city wheel to its first entry, so an index from the old province is never used in
	 * the new one.
	 */
	private void updateCities(WheelView city, List<ProvinceDataRegist> mProvinceDataRegist, int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, mProvinceDataRegist.get(index).getChilds());
		adapter.setTextSize(15);

		adapter.setTextColor(Color.parseColor("#333333"));
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * provinceIndex picks the province and cityIndex picks the city within it.
	 */
	private void updateDistricts(WheelView districtWheel, List<ProvinceDataRegist> mProvinceDataRegist, int provinceIndex, int cityIndex) {
		// Resets the district wheel to its first entry for the newly chosen city.
		ArrayWheelAdapter2<String> adapter = new ArrayWheelAdapter2<String>(mContext, mProvinceDataRegist.get(provinceIndex).getChilds().get(cityIndex).getChilds());
		adapter.setTextSize(15);

		adapter.setTextColor(Color.parseColor("#333333"));
		districtWheel.setViewAdapter(adapter);
		districtWheel.setCurrentItem(0);

	}

	/**
	 * Reads the outer class's mProvinceDataRegist, so the count and titles follow whichever list
	 * the last init stored.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		protected CountryAdapter(Context context) {
			super(context, R.layout.item_popupwindow_area, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, android.view.ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return mProvinceDataRegist.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mProvinceDataRegist.get(index).getTitle();
		}
	}

	/**
	 * For province "A", city "B" and district "C", cityTxt becomes "A-B-C" and countryId becomes
	 * C's id. If B has no districts, it becomes "A-B" and countryId 0. provinceId and cityId are
	 * updated every time.
	 */
	private void cityString(List<ProvinceDataRegist> mProvinceDataRegist) {
		if (mProvinceDataRegist.get(province.getCurrentItem()).getChilds() != null && mProvinceDataRegist.get(province.getCurrentItem()).getChilds().size() != 0) {
			cityTxt = mProvinceDataRegist.get(province.getCurrentItem()).getTitle() + "-"
					+ mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getTitle();
		}
		// This check indexes the city list directly, so it needs the chosen province to have at
		// least one city.
		if (mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds() != null
				&& mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().size() != 0) {
			cityTxt = mProvinceDataRegist.get(province.getCurrentItem()).getTitle() + "-"
					+ mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getTitle() + "-"
					+ mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().get(district.getCurrentItem()).getTitle();
			countryId = mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().get(district.getCurrentItem()).getId();
			Logger.e("if (mProvinceDataRegist.get(province.getCurrentItem()).getChilds()", "countryId：" + countryId);
		} else {
			countryId = 0;
		}

		provinceId = mProvinceDataRegist.get(province.getCurrentItem()).getId();
		cityId = mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getId();
		if (whichOne == 0) {
			chooseCity = mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getTitle();
		}
	}

	/**
	 * Replaces any earlier listener, since there is only one shared instance.
	 */
	public void setSaveAreaListener(SaveAreaListener mSaveAreaListener) {
		this.mSaveAreaListener = mSaveAreaListener;
	}

}
