/*
 * Shows a team's cost categories in a grid, letting the user add new ones through a dialog and
 * delete existing ones after a long press. onCreateView reads teamId from the arguments and wires
 * the views. initView then fetches the list from the server and builds the adapter, and the create
 * and delete callbacks later edit that same costCategoryList and refresh the adapter. Each create
 * or delete with a "0000" response code is also announced with a broadcast. The add button is
 * hidden once 15 categories exist and shown again when a delete brings the count below 15.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.CostCategory;
import com.zenredor.sport.coach.team.widget.DialogCreateCategory;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TeamFeeCategoryFragment extends BaseFragment implements View.OnClickListener, DialogCreateCategory.OnCreateClickListener{
	
	private View rootView;
	private TextView tv_category;
	private DialogCreateCategory mDialog;
	
	private GridView gv_category;
	private TeamFeeOperationCategoryMyAdapter mTeamFeeOperationCategoryMyAdapter;
	
	private List<CostCategory> costCategoryList2 = new ArrayList<CostCategory>();
	/**
	 * Stays null until the first successful category fetch; the click and long-press handlers
	 * dereference it, so they depend on that fetch having finished.
	 */
	private List<CostCategory> costCategoryList;
	private String teamId;
	private TeamListManager mTeamListManager;
	/**
	 * Set by a long press and cleared when a category is created; while true, every tap on an item
	 * sends a delete request.
	 */
	private boolean is_delete = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mTeamListManager = new TeamListManager(getActivity());
		
		rootView = inflater.inflate(R.layout.fragment_category_teamfee_teamdetail, null);
		Bundle args = getArguments();
		// Missing arguments leave teamId as an empty string rather than null, and that value is
		// sent with every request.
		teamId = args != null ? args.getString("teamId") : "";
		findViewById();
		
		initView(teamId);
	
		return rootView;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void findViewById() {
		tv_category = (TextView) rootView.findViewById(R.id.tv_category);
		tv_category.setOnClickListener(this);
		
		gv_category = (GridView) rootView.findViewById(R.id.gv_category);
		
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					final long arg3) {
				// Outside delete mode a tap does nothing. The item is picked by casting the row id
				// arg3 to int, and it is kept final so the response handler can find it again.
				if (is_delete) {
					final CostCategory costCategory = costCategoryList.get((int)arg3);
					mTeamListManager.delCostCategory(UrlDataUtil.delCostCategory_path, teamId, costCategory.getID(), new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Returns early if the fragment was detached before the response
							// arrived, since the broadcast, toast and views all need the activity.
							if (getActivity() == null) {
								return;
							}
							String response = new String(responseBody);
							Logger.e("onSuccess", response);
							try {
								JSONObject ret = new JSONObject(response);
								if (ret.getString("code").equals("0000")) {
									// Looks the item up again rather than reusing the tapped
									// position, because the list can change while the request is
									// in flight. If the item is gone, nothing is broadcast or
									// removed.
									int index = costCategoryList.indexOf(costCategory);
									if (index < 0) {
										return;
									}
									// The broadcast goes out before the removal, so the item is
									// still at that index.
									sendBroadcast(costCategory,0,index);
									
									// The int index picks remove(int index) instead of
									// remove(Object).
									costCategoryList.remove(index);
									
									// Example: deleting one of 15 categories leaves 14, so the
									// hidden add button comes back.
									if(costCategoryList.size() < 15 && tv_category.getVisibility() == View.GONE) {
										tv_category.setVisibility(View.VISIBLE);
									}
									mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();
									
								} else {
									ToastUtil.show(getActivity(), ret.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

						}
					});
				}
			}
		});
		
		gv_category.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Marks every item for delete mode. Returning true consumes the long press, so no
				// item click follows it.
				is_delete = true;
				for (int i = 0; i < costCategoryList.size(); i++) {
					costCategoryList.get(i).setIs_delete(1);
				}
				mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	/**
	 * Each run replaces costCategoryList with the parsed data array and builds a new adapter over
	 * it. Until this succeeds, the grid has no adapter. Any other code shows the server's msg as a
	 * toast.
	 */
	private void initView(String teamId) {
		mTeamListManager.getCostCategory(UrlDataUtil.getCostCategory_path, teamId, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				try {
					JSONObject ret = new JSONObject(response);
					if (ret.getString("code").equals("0000")) {
						
						JSONArray data = ret.getJSONArray("data");
						costCategoryList =  JSON.parseArray(data.toString(), CostCategory.class);
						mTeamFeeOperationCategoryMyAdapter = new TeamFeeOperationCategoryMyAdapter(getActivity(), costCategoryList, R.layout.item_gridview_category_teamfee, 1);
						gv_category.setAdapter(mTeamFeeOperationCategoryMyAdapter);
						if(costCategoryList.size() >= 15) {
							tv_category.setVisibility(View.GONE);
						}
						
					} else {
						ToastUtil.show(getActivity(), ret.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_category:
			mDialog = DialogCreateCategory.getInstance(getActivity());
			mDialog.setOnCreateClickListener(this);
			mDialog.showDialog();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreateClickListener(String itemName, final TextView tv_save) {
		tv_save.setClickable(false);
		mTeamListManager.createCostCategory(UrlDataUtil.createCostCategory_path, teamId, itemName, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				if (getActivity() == null) {
					return;
				}
				String response = new String(responseBody);
				Logger.e("onSuccess", response);
				try {
					JSONObject ret = new JSONObject(response);
					if (ret.getString("code").equals("0000")) {
						
						JSONObject data = ret.getJSONObject("data");
						CostCategory costCategory = JSON.parseObject(data.toString(), CostCategory.class);
						// Uses add flag 1 and position 0, and is sent even when the list has not
						// loaded yet.
						sendBroadcast(costCategory, 1, 0);
						
						// If the first fetch has not finished, the new category is not added to
						// the local list.
						if (costCategoryList != null) {
							costCategoryList.add(costCategory);
							// Clears delete mode on every item; is_delete is reset below.
							for (int i = 0; i < costCategoryList.size(); i++) {
								costCategoryList.get(i).setIs_delete(0);
							}
							mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();

							if(costCategoryList.size() >= 15) {
								tv_category.setVisibility(View.GONE);
							}
						}
						is_delete = false;
						ToastUtil.show(getActivity(), "创建成功");
						DialogUtil.getInstance().dismissDialog();
					} else {
						tv_save.setClickable(true);
						ToastUtil.show(getActivity(), ret.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				tv_save.setClickable(true);
			}
		});
	}
	
	/**
	 * Broadcasts under the action "innerReceiver--CostCategory". addOrCut is 1 for a create and 0
	 * for a delete, position is the list index, and whichOne is always 1. Because putExtra accepts
	 * the category, CostCategory must be Serializable or Parcelable. getActivity() must be
	 * non-null here, and both callers check this first.
	 */
	private void sendBroadcast(CostCategory costCategory,int addOrCut,int position) {
		Intent intent = new Intent("innerReceiver--CostCategory");
		intent.putExtra("CostCategory", costCategory);
		intent.putExtra("addOrCut", addOrCut);
		intent.putExtra("position", position);
		intent.putExtra("whichOne", 1);
		getActivity().sendBroadcast(intent);
	}
	
	@Override  
	public void onDetach() {  
	    super.onDetach();  
	    try {  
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
