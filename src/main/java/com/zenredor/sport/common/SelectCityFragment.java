/*
 * Shows a fixed list of five cities in a single-choice list and reports each tapped city to the
 * hosting activity. onCreate fills the shared list before calling the base onCreate, and the
 * adapter is built over that same list. Selection changes written into the beans therefore appear
 * after notifyDataSetChanged. When attached, the host activity is cast to OnCitySelectListener and
 * becomes the receiver of the results.
 */
package com.zenredor.sport.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CityAdapter;
import com.zenredor.sport.bean.CityBean;
import com.zenredor.sport.framework.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:选择城市
 */
public class SelectCityFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	@Bind(R.id.lv_sprotinterest)
	ListView mListView;
	@Bind(R.id.action_back)
	ImageView mBack;
	
	private List<CityBean> mCityList=new ArrayList<CityBean>();
	private CityAdapter mAdapter;
	public OnCitySelectListener mCityListenr;
	private static SelectCityFragment mInstance;
	
	/**
	 * Lazily creates one instance in a static field, so every caller gets the same fragment along
	 * with its list and listener.
	 */
	public static SelectCityFragment getInstance(){
		if(mInstance==null){
			mInstance=new SelectCityFragment();
		}
		return mInstance;
	}
	
	public SelectCityFragment(){}
	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.fragment_sportinterest, null);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		setTitle(view, getString(R.string.app_select_city));
		view.findViewById(R.id.action_more).setVisibility(View.GONE);
		mAdapter=new CityAdapter(mContext, mCityList, R.layout.item_city);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// initData clears the list before refilling it, so a reused instance still holds five
		// entries rather than duplicates.
		initData();
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onAttach(Activity context) {
		// The cast throws ClassCastException when the host activity does not implement
		// OnCitySelectListener.
		mCityListenr=(OnCitySelectListener) context;
		super.onAttach(context);
	}
	// 模拟数据
	private void initData(){
		mCityList.clear();
		mCityList.add(new CityBean("北京",0));
		mCityList.add(new CityBean("上海",1));
		mCityList.add(new CityBean("天津",2));
		mCityList.add(new CityBean("河北",3));
		mCityList.add(new CityBean("其他",4));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox cb=(CheckBox) view.findViewById(R.id.cb_select);
		// With CHOICE_MODE_SINGLE the list view tracks the checked row. The tapped position's
		// checked state is read back from it and mirrored into both the row's checkbox and its
		// CityBean.
		boolean checked=mListView.isItemChecked(position);
		if(checked){
			cb.setChecked(true);
			mCityList.get(position).setSelected(true);
		}else{
			cb.setChecked(false);
			mCityList.get(position).setSelected(false);
		}
		mAdapter.notifyDataSetChanged();
		// 回调选择结果
		if(mCityListenr!=null){
			// The listener receives the tapped CityBean typed as a plain Object.
			mCityListenr.onCitySelected(mCityList.get(position));
		}
	}
	
	/** 城市选择结果回调 */
	public interface OnCitySelectListener{
		public void onCitySelected(Object object);
	}
}
