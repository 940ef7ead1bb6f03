/*
 * Shows the user's blacklist fetched from the server and removes an entry after a long press and a
 * confirmation. onCreate first copies the chat SDK's local blacklist names into mBlackUsers, then
 * binds views, turns off pull refresh and load-more, and requests the server list, which is
 * appended to mFriendInfos. On confirmation, an id found in mBlackUsers goes through operate and
 * requestAddRemoveBlackListServer, and any other id goes through requestRemoveBlackListFromServer,
 * which also flags the contacts as changed. Both paths remove the row only when the request
 * succeeds.
 */
package com.zenredor.sport.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMContactManager;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.BlankListAdapter;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.service.BlackListService;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogSimple;
import com.zenredor.sport.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    public static final int BLACK_LIST_ADD = 1;
    public static final int BLACK_LIST_REMOVE = 2;
    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.action_more)
    ImageView mActionMore;
    @Bind(R.id.nav_title)
    TextView mNavTitle;
    @Bind(R.id.lv_newfriends)
    XListView mListView;

    private BlankListAdapter mAdapter;
    private List<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
    private ChatService service;
    /**
     * Key and value are both the user name, so the map works as a set for containsKey checks
     * against a friend's id.
     */
    private Map<String,String> mBlackUsers = new HashMap<>() ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service=new ChatService(this);
        setContentView(R.layout.fragment_newfriends);
        // A failure reading the SDK blacklist is printed and leaves mBlackUsers with whatever was
        // added before it, so unmatched ids take the requestRemoveBlackListFromServer path.
        try {
            List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
            for (int i = 0; i < blackList.size(); i++) {
                mBlackUsers.put(blackList.get(i) , blackList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come before the field uses below, since the @Bind fields are null until
        // ButterKnife.bind runs.
        ButterKnife.bind(this) ;
        mBack.setOnClickListener(this);
        mActionMore.setVisibility(View.INVISIBLE);
        mActionMore.setEnabled(false);

        mNavTitle.setText(getString(R.string.app_blank_list));

        mAdapter = new BlankListAdapter(this, mFriendInfos, R.layout.item_backlist);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemLongClickListener(this);
        initData();

    }
    //请求网络数据
    private void initData() {
        // The result is cast unchecked to a FriendInfo list and appended rather than replacing the
        // contents.
        service.getBlackList(ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                mFriendInfos.addAll((List<FriendInfo>) obj);
                mAdapter.notifyDataSetChanged();
            }
        });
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int listPosition, long id) {
        // Subtracts the XListView header rows so position indexes mFriendInfos; with one header,
        // list position 3 maps to entry 2.
        final int position = listPosition - mListView.getHeaderViewsCount();
        DialogSimple simple = DialogSimple.getInstance(this, null, getString(R.string.dialog_title_delete_blackList_hint));
        simple.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClickListener(View view, String content) {
                // The entry is looked up when the user confirms, not at press time, so position
                // must still be valid then.
                final FriendInfo info = mFriendInfos.get(position);
                final String friendId = info.getFriendId();
                if (mBlackUsers.containsKey(friendId)) {
                    operate(position, BLACK_LIST_REMOVE);
                }else{
                    BlackListService.getInstance(BlackListActivity.this).requestRemoveBlackListFromServer(ddhid, friendId, BLACK_LIST_REMOVE, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {
                            // Removes by object rather than index, so the confirmed entry goes
                            // even if the list changed during the request.
                            mFriendInfos.remove(info);
                            HuanXinHelper.getInstance().isContactChanged = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        simple.showDialog();
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * The type argument is ignored; BLACK_LIST_REMOVE is always sent. The list entry is removed
     * only after the server call succeeds.
     */
    protected void operate(final int position, int type) {
        // Captured so the success callback removes this exact entry by reference.
        final FriendInfo info = mFriendInfos.get(position);
        BlackListService.getInstance(this).requestAddRemoveBlackListServer(ddhid, mFriendInfos.get(position).getFriendId(),
                BLACK_LIST_REMOVE, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        mFriendInfos.remove(info);
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

}
