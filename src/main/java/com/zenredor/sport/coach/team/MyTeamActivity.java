/*
 * Shows the coach's own teams in a paged pull-to-refresh list and opens a team's detail screen on
 * tap. onCreate builds the adapter over teamListList, then initView requests page 1. onRefresh and
 * onLoadMore set isRefreshing and currentPage before calling initView again. The response handler
 * reads those two fields to decide whether to stop the refresh or the load-more animation, whether
 * to replace or append rows, and whether to roll back the page number on failure. The adapter
 * holds the same list object, so each change to teamListList is followed by notifyDataSetChanged.
 */
package com.zenredor.sport.coach.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.TeamList;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView lv_myteam;

    /**
     * Holds only the most recently parsed page; the rows shown come from teamListList.
     */
    private List<TeamList> teamListIndexList;
    /**
     * Shared with MyTeamAdapter by reference, so it must be changed in place rather than replaced
     * with a new list.
     */
    private List<TeamList> teamListList = new ArrayList<TeamList>();
    private MyTeamAdapter mMyTeamAdapter;
    /**
     * True means the next response replaces the rows, false means it is appended. It starts false,
     * so the first page is appended and the flag then turns true.
     */
    private boolean isRefreshing;
    private int currentPage;
    /**
     * Set from the size of the last page received; onLoadMore only requests a new page while it is
     * true.
     */
    private boolean hasNext = false;// 是否还有下一页
    private TeamListManager mTeamListManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam);
        mTeamListManager = new TeamListManager(mContext);
        findViewById();
        setXListView();
        mMyTeamAdapter = new MyTeamAdapter(mContext, teamListList);
        lv_myteam.setAdapter(mMyTeamAdapter);
        currentPage = 1;
        initView(currentPage);
    }

    private void findViewById() {
        findViewById(R.id.action_back).setOnClickListener(this);
        lv_myteam = (XListView) findViewById(R.id.lv_myteam);
        lv_myteam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeamDetailActivity.class);
                // The clicked position is shifted down by one before indexing, so list position 1
                // opens the first team in teamListList.
                intent.putExtra("teamId", teamListList.get(position - 1).getTeamId());
                startActivity(intent);
            }
        });
    }

    private void setXListView() {
        lv_myteam.setPullLoadEnable(true);
        lv_myteam.setPullRefreshEnable(true);
        lv_myteam.setXListViewListener(this);
    }

    // 获取数据加载视图
    private void initView(int currentPage) {

        // currentPage is the 1-based page to request. The handler runs after the request finishes
        // and reads the activity's fields as they are at that moment.
        mTeamListManager.getMyTeamList(UrlDataUtil.getMyTeamList_path,currentPage, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e("onSuccess", str);
                if (isRefreshing) {
                    lv_myteam.stopRefresh();// 下拉刷新停止刷新动作
                } else {
                    lv_myteam.stopLoadMore();// 上拉加载更多停止加载动作
                }

                try {
                    JSONObject json = new JSONObject(str);
                    // Only code "0000" counts as success; any other code shows the server's msg
                    // text and leaves the list untouched.
                    if (json.getString("code").equals("0000")) {
                        JSONObject dataJSONObject = json.getJSONObject("data");
                        JSONArray teamArray = dataJSONObject.getJSONArray("list");
                        teamListIndexList = JSON.parseArray(teamArray.toString(), TeamList.class);
                        // 根据返回的球队数组长度判断是否有下一页
                        if (teamListIndexList.size() < 10) {
                            hasNext = false;
                            // 停用加载更多
                            lv_myteam.setPullLoadEnable(false);
                        } else {
                            hasNext = true;
                            // 启用加载更多
                            lv_myteam.setPullLoadEnable(true);
                        }
                        if (teamListIndexList.size() >= 0) {
                            if (isRefreshing) {
                                // On refresh the old rows are dropped, so page 1 replaces them
                                // rather than duplicating them.
                                teamListList.clear();
                            } else {
                                isRefreshing = true;
                            }
                            teamListList.addAll(teamListIndexList);
                            mMyTeamAdapter.notifyDataSetChanged();// 更新列表适配器
                        }
                    } else {
                        ToastUtil.show(mContext, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. The animation has already been stopped
                    // above, so the list stays usable.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isRefreshing) {
                    lv_myteam.stopRefresh();// 下拉刷新停止刷新动作
                } else {
                    lv_myteam.stopLoadMore();// 上拉加载更多停止加载动作
                    // A failed load-more steps the page back so the next pull asks for the same
                    // page again. For example, page 3 fails, currentPage returns to 2, and the
                    // next onLoadMore requests 3. Page 1 is never lowered. The field is named
                    // through MyTeamActivity.this because initView's parameter shadows it.
                    if (MyTeamActivity.this.currentPage > 1) {
                        MyTeamActivity.this.currentPage--;
                    }
                }
                ToastUtil.show(mContext, "网络请求失败");
            }
        });
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        isRefreshing = true;// 标记下拉刷新
        currentPage = 1;// 重置页码
        initView(currentPage);// 重新获取新数据
        // 更新时间
        lv_myteam.setRefreshTime(Util.getRefreshTime());
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        if (hasNext) {// 如果还有下一页
            isRefreshing = false;
            currentPage++;
            initView(currentPage);
        } else {
            // With no further page the footer still has to be told to stop, or it would stay in
            // its loading state.
            lv_myteam.stopLoadMore();// 停止加载更多
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            default:
                break;
        }
    }
}
