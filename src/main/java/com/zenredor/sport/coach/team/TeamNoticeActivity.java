/*
 * Shows a team's notices in a list that TeamListManager loads page by page, with pull-to-load for
 * further pages and pull-to-refresh turned off. When role is "1", an input bar lets the user post
 * a notice, and a successful post closes the screen. onCreate reads teamId and role from the
 * launching intent, wires the views, attaches the adapter and requests page 1. onLoadMore and the
 * request callback share currentPage, hasNext and isRefreshing to page through results.
 */
package com.zenredor.sport.coach.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.TeamNotice;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamNoticeActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView lv_teamnotice;
    private TeamNoticeAdapter mTeamNoticeAdapter;
    private TeamListManager mTeamListManager;


    private List<TeamNotice> teamNoticeList = new ArrayList<>();
    /**
     * Last parsed page; null until the first successful response.
     */
    private List<TeamNotice> teamNoticeIndexList;

    private ImageButton btn_publish;
    private EditText et_input;

    /**
     * Starts false, so the first page appends into the empty list and then sets it true;
     * onLoadMore clears it again before each further page.
     */
    private boolean isRefreshing;
    private boolean hasNext = false;

    private String teamId;
    private String role;
    /**
     * Page last requested, starting at 1; raised before a load-more and lowered on failure.
     */
    private int currentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamnotice);

        mTeamListManager = new TeamListManager(mContext);

        teamId = intent.getStringExtra("teamId");
        role = intent.getStringExtra("role");

        findViewById();
        setXListView();

        mTeamNoticeAdapter = new TeamNoticeAdapter(mContext, teamNoticeList,
                R.layout.item_teamnotice_team);
        lv_teamnotice.setAdapter(mTeamNoticeAdapter);

        currentPage = 1;
        initView(teamId, currentPage);
    }

    private void findViewById() {
        // For roles other than "1" the input bar is hidden and btn_publish and et_input stay null;
        // onClick reaches them only through btn_publish, which is inside that hidden bar.
        if(!role.equals("1")){
            findViewById(R.id.rl_input).setVisibility(View.GONE);
        }else{
            btn_publish = (ImageButton) findViewById(R.id.btn_publish);
            btn_publish.setOnClickListener(this);
            et_input = (EditText) findViewById(R.id.et_input);
        }
        findViewById(R.id.action_back).setOnClickListener(this);
        lv_teamnotice = (XListView) findViewById(R.id.lv_teamnotice);
    }

    private void setXListView() {
        lv_teamnotice.setPullLoadEnable(true);
        // Refresh stays off, matching the empty onRefresh; load-more starts on and each response
        // resets it by page size.
        lv_teamnotice.setPullRefreshEnable(false);
        lv_teamnotice.setXListViewListener(this);
    }

    private void initView(String teamId, int page) {
        // Notices are read from the list array inside the data object; a response missing either
        // key ends in the JSONException handler with the rows unchanged.
        mTeamListManager.getNoticeList(UrlDataUtil.getNoticeList_path, teamId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e("onSuccess", str);
                if (isRefreshing) {
                    lv_teamnotice.stopRefresh();
                } else {
                    lv_teamnotice.stopLoadMore();
                }
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.getString("code").equals("0000")) {
                        JSONObject dataObject = json.getJSONObject("data");
                        JSONArray listArray = dataObject.getJSONArray("list");
                        teamNoticeIndexList = JSON.parseArray(listArray.toString(), TeamNotice.class);
                        // Fewer than ten means the last page: 4 notices set hasNext false and
                        // disable pull-to-load, while 10 keep it on.
                        if (teamNoticeIndexList.size() < 10) {
                            hasNext = false;
                            lv_teamnotice.setPullLoadEnable(false);
                        } else {
                            hasNext = true;
                            lv_teamnotice.setPullLoadEnable(true);
                        }
                        // An empty page leaves the rows as they are.
                        if (teamNoticeIndexList.size() > 0) {
                            if (isRefreshing) {
                                teamNoticeList.clear();
                            } else {
                                isRefreshing = true;
                            }
                            teamNoticeList.addAll(teamNoticeIndexList);
                            mTeamNoticeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(mContext, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure stops the indicator and steps currentPage back so the page is tried again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isRefreshing) {
                    lv_teamnotice.stopRefresh();
                } else {
                    lv_teamnotice.stopLoadMore();
                }
                // For example, a failed request for page 3 leaves currentPage at 2, so the next
                // load-more asks for page 3 again; page 1 never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * Left empty because pull-to-refresh is disabled in setXListView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Without a full previous page, only the footer indicator is stopped.
        if (hasNext) {
            isRefreshing = false;
            currentPage++;
            initView(teamId, currentPage);
        } else {
            lv_teamnotice.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.btn_publish:
                // Trimmed, so input made only of spaces counts as empty and sends nothing.
                String content = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(mContext, "发布内容不能为空");
                    return;
                }
                showProgressDialog("正在上传...");
                // Disabled until the request ends. A failed request or a non-success code enables
                // it again, while success closes the activity without reloading the list.
                btn_publish.setClickable(false);
                mTeamListManager.addNotice(UrlDataUtil.addNotice_path, teamId, content, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dissmissProgressDialog();
                        String str = new String(responseBody);
                        Logger.e("onSuccess", str);
                        try {
                            JSONObject json = new JSONObject(str);
                            if (json.getString("code").equals("0000")) {
                                ToastUtil.show(mContext, "发布成功");
                                finish();
                            } else {
                                btn_publish.setClickable(true);
                                ToastUtil.show(mContext, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        btn_publish.setClickable(true);
                        dissmissProgressDialog();
                    }
                });
                break;
            default:
                break;
        }
    }
}
