/*
 * Shows a team's match reports in a paged pull-to-refresh list, fetched page by page through
 * TeamListManager, and lets rows be deleted after a confirmation dialog. onCreateView reads the
 * teamId, teamName and role arguments, and onActivityCreated builds the adapter and requests page
 * 1. onRefresh, onLoadMore, setTeamName and any return from AddReportActivity all reach
 * initView(String,int), whose callback uses isRefreshing to decide whether a page replaces or
 * extends the shown rows. A delete travels from the adapter's icon to delReport, then the dialog,
 * then onDeleteInfoClickListener, and finally a server call that removes the row on success.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.TeamReport;
import com.zenredor.sport.coach.team.widget.DialogDeleteInfo;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TeamReportFragment extends BaseFragment implements XListView.IXListViewListener,TeamReportAdapter.DelReport,DialogDeleteInfo.OnDeleteInfoClickListener {
    private XListView lv_report;
    private View rootView;
    /**
     * Holds the rows from the most recent successful page response.
     */
    private List<TeamReport> teamReportIndexList;
    /**
     * All rows shown so far. It is handed to the adapter and changed only together with
     * notifyDataSetChanged.
     */
    private List<TeamReport> teamReportList = new ArrayList<TeamReport>();
    private TeamListManager mTeamListManager;
    private TeamReportAdapter mTeamReportAdapter;
    /**
     * A 1-based page number, rolled back by one when a load-more request fails.
     */
    private int currentPage;
    private boolean hasNext = false;
    private String teamId;
    private String role;
    /**
     * True means the pending request replaces the rows and ends the pull-down header; false means
     * it appends and ends the load-more footer.
     */
    private boolean isRefreshing;
    private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;
    private TextView tv_addscore;
	private String teamName;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTeamListManager = new TeamListManager(getActivity());
        rootView = inflater.inflate(R.layout.fragment_score_teamdetail,
                null);
		Bundle args = getArguments();
		teamId = args != null ? args.getString("teamId") : "";
		teamName=args != null ? args.getString("teamName") : "";
		// Role must be read here, before findViewById, because that method compares it with "1" to
		// hide the add-score row.
		role=args != null ? args.getString("role") : "";
        findViewById();
        setXListView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here rather than in onCreateView, so it exists before the first
        // response calls notifyDataSetChanged.
        mTeamReportAdapter = new TeamReportAdapter(getActivity(), teamReportList, R.layout.item_score_teamdetail_new,role);
        mTeamReportAdapter.setDelReport(this);
        lv_report.setAdapter(mTeamReportAdapter);
        currentPage = 1;
        initView(teamId, currentPage);
    }

    /**
     * 获取数据
     */
    private void initView(String teamId, int currentPage) {
        mTeamListManager.getTeamReportList(
                UrlDataUtil.getTeamReportList_path, teamId, currentPage,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String str = new String(responseBody);
                        if (isRefreshing) {
                            lv_report.stopRefresh();
                        } else {
                            lv_report.stopLoadMore();
                        }
                        JSONObject responseJO;
                        try {
                            responseJO = new JSONObject(str);
                            if (responseJO.getString("code").equals("0000")) {
                            	JSONArray jsonArray=responseJO.getJSONArray("data");
                            	teamReportIndexList = JSON.parseArray(jsonArray.toString(),TeamReport.class);
                                // A page is treated as full at 10 items. For example, 7 results
                                // disable pull-up loading, while exactly 10 leave it on, so the
                                // next page may come back empty.
                                if (teamReportIndexList.size() < 10) {// 是否还有下一页
                                    hasNext = false;
                                    lv_report.setPullLoadEnable(false);
                                } else {
                                    hasNext = true;
                                    lv_report.setPullLoadEnable(true);
                                }
                                // An empty page leaves the shown rows unchanged, even on a
                                // refresh.
                                if (teamReportIndexList.size() > 0) {
                                    if (isRefreshing) {
                                        teamReportList.clear();
                                    } else {
                                        // The very first load arrives with isRefreshing false, so
                                        // it appends to the empty list and then switches to
                                        // replace mode. A later load-more does the same.
                                        isRefreshing = true;
                                    }
                                    teamReportList.addAll(teamReportIndexList);
                                    mTeamReportAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(getActivity(),responseJO.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        if (isRefreshing) {
                            lv_report.stopRefresh();
                        } else {
                            lv_report.stopLoadMore();
                            // The field is qualified because the parameter of the same name
                            // shadows it. If page 3 fails, the page goes back to 2, so the next
                            // onLoadMore asks for 3 again.
                            if (TeamReportFragment.this.currentPage > 1) {
                                TeamReportFragment.this.currentPage--;
                            }
                        }
                    }
    
                });
    }


    private void setXListView() {
        lv_report.setPullLoadEnable(true);// 是否开启上啦加载
        lv_report.setPullRefreshEnable(true);// 是否开启下啦刷新
        lv_report.setXListViewListener(this);
    }
    @SuppressLint("ClickableViewAccessibility")
	private void findViewById() {
    	if(!role.equals("1")){
    		rootView.findViewById(R.id.rl_addscore).setVisibility(View.GONE);
    		rootView.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
    	}
        lv_report = (XListView) rootView
                .findViewById(R.id.lv_newsinformation);
        lv_report.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the list, the parent is asked not to steal the gesture, and
                // ACTION_UP releases it. Returning false lets the list still scroll.
                // setRequestDisallowInterceptTouchEvent must be called before the first touch.
                mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(true);
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        tv_addscore=(TextView) rootView.findViewById(R.id.tv_addscore);
        tv_addscore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),AddReportActivity.class);
				intent.putExtra("teamId", teamId);
				intent.putExtra("teamName", teamName);
				// Request code 1001 is not checked; onActivityResult reloads the list for any
				// result.
				startActivityForResult(intent, 1001);
			}
		});
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        currentPage = 1;
        initView(teamId, currentPage);
        // The header's time text is updated at once, before the response arrives.
        lv_report.setRefreshTime(Util.getRefreshTime());
    }

    @Override
    public void onLoadMore() {
        if (hasNext) {
            isRefreshing = false;
            currentPage++;
            initView(teamId, currentPage);
        } else {
            // With no next page the footer is just stopped, and the page number stays the same.
            lv_report.stopLoadMore();
        }
    }
    @Override
    public void delReport(String reportId, final int position) {
    	final DialogDeleteInfo mDialog = DialogDeleteInfo.getInstance(getActivity());
		mDialog.setOnDeleteInfoClickListener(this);
		// The id and position travel through the dialog and come back to
		// onDeleteInfoClickListener. The final argument 0 is passed as whichOne, which that method
		// does not read.
		mDialog.showDialog("确定删除吗？",reportId, position, 0);
    }

	@Override
	public void onDeleteInfoClickListener(final TextView tv_confirm, String deleteId, final int position, int whichOne) {
		// Confirm is disabled so repeated taps can't send duplicate deletes. Server errors and
		// request failures turn it back on.
		tv_confirm.setClickable(false);
		mTeamListManager.delReport(UrlDataUtil.delReport_path, teamId, deleteId, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str=new String(responseBody);
				JSONObject responseJO;
				try {
					responseJO = new JSONObject(str);
					if ("0000".equals(responseJO.getString("code"))) {
						// The position captured when the icon was tapped indexes teamReportList
						// directly.
						teamReportList.remove(position);
						mTeamReportAdapter.notifyDataSetChanged();
						DialogUtil.getInstance().dismissDialog();
					} else {
						tv_confirm.setClickable(true);
						ToastUtil.show(getActivity(),responseJO.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				tv_confirm.setClickable(true);
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager by reflection, so this
			// fragment does not keep the child manager from its previous attachment. A missing or
			// inaccessible field turns into a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setRequestDisallowInterceptTouchEvent(
			RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent) {
		this.mRequestDisallowInterceptTouchEvent=mRequestDisallowInterceptTouchEvent;
	}
	public void setTeamName(String newTeamName){
		teamName=newTeamName;
		// Changing the name, which AddReportActivity receives, also reloads page 1.
		initView();
	}

   private void initView() {
       // Both lists are emptied first, so the reload starts clean whichever mode isRefreshing
       // selects.
       teamReportList.clear();
       // not yet set when no page has loaded successfully
       if (teamReportIndexList != null) {
           teamReportIndexList.clear();
       }
       currentPage =1;
       initView(teamId, currentPage);
   }

   @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("onActivityResult", "resultCode："+resultCode+"requestCode："+requestCode);
		// Any request or result code triggers a full reload from page 1.
		initView();
    }
}
