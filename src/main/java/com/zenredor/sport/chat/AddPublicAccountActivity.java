/*
 * Searches public accounts by keyword and shows the results in a pull-to-refresh list loaded in
 * pages of ten. A search from the keyboard's search action starts again at page 1, pull-refresh
 * repeats the last keyword from page 1, and load-more requests the page that follows the rows
 * already held. Every request goes through searchPublicAccount, whose callback either replaces or
 * appends to mPublicAccountList and switches load-more on or off from the size of the page. The
 * city from Constant, or "-1" when it is empty, is sent with each search. Tapping a result opens
 * its detail screen with the account's gzid.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.domain.PublicAccountBean;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.chat.adatpter.VenueListAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.EmojiExcludeFilter;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddPublicAccountActivity extends BaseActivity implements TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener, OnActionListener, View.OnClickListener, XListView.IXListViewListener {
    @Bind(R.id.et_input)
    EditText mSearchContent;
    @Bind(R.id.list_sport)
    XListView mVenueListView;
    @Bind(R.id.tv_empty)
    TextView mEmptyView;
    @Bind(R.id.action_back)
    ImageView mBack;
    /**
     * Shared with mVenueAdapter; replaced on a refresh and appended on load-more.
     */
    private List<PublicAccountBean> mPublicAccountList = new ArrayList<>();
    private VenueListAdapter mVenueAdapter;
    private ChatService service;
    /**
     * Last non-empty keyword submitted, reused by refresh and load-more; it is null before the
     * first search.
     */
    private String keyword;
    /**
     * One-based page number sent with each request.
     */
    private int pageId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_searchsportmanager);
        ButterKnife.bind(this);
        service = new ChatService(this);
        mSearchContent.setOnEditorActionListener(this);
        mVenueListView.setOnItemClickListener(this);
        mBack.setOnClickListener(this);
        mVenueAdapter = new VenueListAdapter(this, mPublicAccountList, R.layout.item_sportmanager);
        mVenueListView.setAdapter(mVenueAdapter);
        mVenueListView.setEmptyView(mEmptyView);
        // Pull-refresh starts on and load-more off; load-more is switched on only when a full page
        // of ten arrives.
        mVenueListView.setPullRefreshEnable(true);
        mVenueListView.setXListViewListener(this);
        mVenueListView.setPullLoadEnable(false);
        //不允许输入表情
        mSearchContent.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
    }

    /**
     * 公众号的搜索
     *
     * @param keyword
     */
    private void searchPublicAccount(String keyword, int pageId, final boolean isRefresh, String country) {
        PublicAccountService.getInstance(AddPublicAccountActivity.this).getPublicAccountListBySearch(ddhid, keyword, pageId, country, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // Refresh replaces the rows. Example: 10 results enable load-more and 7 disable
                // it. Pull-refresh is switched off once a refresh result arrives.
                List<PublicAccountBean> mList = (List<PublicAccountBean>) obj;
                if (isRefresh) {
                    mVenueListView.setPullRefreshEnable(false);
                    mPublicAccountList.clear();
                    mPublicAccountList.addAll(mList);
                    if (mList.size() < 10) {
                        mVenueListView.setPullLoadEnable(false);
                    } else {
                        mVenueListView.setPullLoadEnable(true);
                    }
                } else {
                    // Appending never turns load-more back on; a short page ends paging until the
                    // next refresh.
                    mPublicAccountList.addAll(mList);
                    if (mList.size() < 10) {
                        mVenueListView.setPullLoadEnable(false);
                    }
                }
                // The toast depends on the total row count, not on the size of this page.
                if (mPublicAccountList.size() < 1) {
                   DialogUtil.showToast(AddPublicAccountActivity.this,R.string.hind_search_empty);
                }
                mVenueAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String keyWord = mSearchContent.getText().toString();
                // An empty field shows an error and leaves keyword and pageId unchanged.
                if (TextUtils.isEmpty(keyWord))
                    DialogUtil.showToast(this,R.string.error_empty_search);
                else {
                    keyword = keyWord;
                    pageId = 1;
                    if (!TextUtils.isEmpty(Constant.city))
                        searchPublicAccount(keyWord, pageId, true, Constant.city);
                    else
                        searchPublicAccount(keyWord, pageId, true, "-1");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideSoftKeyboard();
        // Click positions are one ahead of mPublicAccountList, so position 1 opens the first
        // account.
        String gzid = mPublicAccountList.get(position - 1).getGzid();
        Intent intent = new Intent(this, PublicAccountDetailActivity.class);
        intent.putExtra("gzid", gzid);
        startActivity(intent);
    }


    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        }
    }

    @Override
    protected void onStop() {
        // Hides the keyboard before the activity stops so it does not remain open over the next
        // screen.
        hideSoftKeyboard();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1 with the stored keyword, replacing the list.
        pageId = 1;
        if (!TextUtils.isEmpty(Constant.city))
            searchPublicAccount(keyword, pageId, true, Constant.city);
        else
            searchPublicAccount(keyword, pageId, true, "-1");

    }

    @Override
    public void onLoadMore() {
        // The next page is derived from the number of rows loaded. For example, 20 rows gives page
        // 3; after a short page load-more is off.
        pageId = mPublicAccountList.size() / 10 + 1;
        if (!TextUtils.isEmpty(Constant.city))
            searchPublicAccount(keyword, pageId, false, Constant.city);
        else
            searchPublicAccount(keyword, pageId, false, "-1");
    }
}
