/*
 * Lets the user choose an area and sports interests, then opens SearchFriendListFragment with
 * those choices as arguments. The area comes from SelectCityDialog, whose pick callback sets
 * areaId and areaLavel. Interests arrive through onSaveInterest after SportInterestFragment has
 * been shown. A search needs at least one of the two ids to be non-empty. Page timing is reported
 * to MobclickAgent between resume and pause.
 */
package com.zenredor.sport.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.SportInterestFragment;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.chat.SearchFriendListFragment;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.widget.SelectCityDialog;
import com.umeng.analytics.MobclickAgent;

public class FindNewFragment extends BaseFragment implements View.OnClickListener {

	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.nav_title)
	TextView mTitle;
	@Bind(R.id.tv_area)
	TextView mTvArea;
	@Bind(R.id.tv_sport_type)
	TextView mTvSportType;
	@Bind(R.id.rl_area)
	RelativeLayout mLayoutArea;
	@Bind(R.id.rl_sport)
	RelativeLayout mLayoutSportCatetory;
	@Bind(R.id.btn_search)
	Button mBtnSearch;
	private SelectCityDialog selectDialog;
	private String sportInterest="";
	/**
	 * Comma-joined ids from onSaveInterest, passed unchanged as "interestIds". An empty value
	 * means no interest was chosen.
	 */
	private String sportInterestID="";
	/**
	 * 1 when a whole city is picked and 2 when a district is picked; it is sent as "areaLevel"
	 * alongside areaId.
	 */
	private int areaLavel=1;
	private String areaId="";
	

	public FindNewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_find_new, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		mTitle.setText(getString(R.string.app_find));
        mBack.setOnClickListener(this);
        mBack.setImageResource(R.drawable.icon_back_black);
        // The back button is wired and styled but hidden with GONE, so it neither shows nor takes
        // space.
        mBack.setVisibility(View.GONE);
        mBtnSearch.setOnClickListener(this);
        mLayoutArea.setOnClickListener(this);
        mLayoutSportCatetory.setOnClickListener(this);
		PreferenceUtil.getCurrentAccount(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			popCurFragment();
		case R.id.rl_area:
			// The dialog is created once and reused. Its listener is replaced on every open, and
			// each replacement writes into this same fragment.
			if (selectDialog == null) {
				selectDialog = new SelectCityDialog(getActivity());
			}
			selectDialog.setOnCityClickListener(new SelectCityDialog.OnCityPickListener() {

				@Override
				public void onCityPick(CityDataRegist city,
						DistrictDataRegist district) {
					// A non-null district wins. Example: picking a city together with district 12
					// gives text "City District", areaId "12" and level 2. Picking the city alone
					// uses the city's id and level 1.
					if (district != null) {
						FindNewFragment.this.areaLavel = 2;
						FindNewFragment.this.mTvArea.setText(city.getTitle()
								+ " " + district.getTitle());
						FindNewFragment.this.areaId = String.valueOf(district.getId());
					} else {
						FindNewFragment.this.areaLavel = 1;
						FindNewFragment.this.mTvArea.setText(city.getTitle());
						FindNewFragment.this.areaId = String.valueOf(city.getId());
					}
				}
			});
			selectDialog.show();
			break;
        case R.id.rl_sport:
			// The chosen interests come back later through onSaveInterest, not as a return value
			// here.
			mContext.switchToForgment(SportInterestFragment.newInstance(getString(R.string.app_select_sport)));
			break;
        case R.id.btn_search:
        	// The search is blocked only when both ids are empty, so an area alone or interests
        	// alone is enough.
        	if (TextUtils.isEmpty(areaId)&&TextUtils.isEmpty(sportInterestID)) {
				DialogUtil.showToast(mContext, R.string.error_empty_area);
				return;
			}
			
            Bundle bundle=new Bundle();
            // The search type is always 3 here; the empty id string is passed when only one of
            // area or interests was chosen.
            bundle.putInt("searchtype", 3);
            bundle.putString("areaIds", areaId);
            bundle.putInt("areaLevel", areaLavel);
            bundle.putString("interestIds", sportInterestID);
            SearchFriendListFragment frag = new SearchFriendListFragment();
            frag.setArguments(bundle);
            ((BaseActivity) getActivity()).switchToForgment(frag);
			break;
        default:
        	break;
		}
	}
	
	/**
	 * Stores the raw list and ids before the display copy is changed, so the stored list keeps its
	 * commas.
	 */
	public void onSaveInterest(String list, String ids) {
		sportInterest = list;
		sportInterestID = ids;
		// Example: "running,swimming" is shown as "running  swimming", with two spaces between
		// items.
		list = list.replace(",", "  ");
		mTvSportType.setText(list);
	};


	
	@Override
	public void onResume() {
		super.onResume();
		mContext.mFragment = this;
		MobclickAgent.onPageStart(FindNewFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FindNewFragment.class.getName());
	}

}
