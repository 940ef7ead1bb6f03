/*
 * Connects the friend-picking screen to the friend service. It checks the network, fetches the
 * friend groups, keeps them in the shared Friends.mFriendLists, and hands the groups to the view.
 * Later loads reuse that shared list without a request while it holds at least one group. Friends
 * picked in the view are tracked in a map keyed by friend id, which is resolved from the groups
 * the view currently shows.
 */
package com.zenredor.sport.coach.team.model.friends;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.coach.team.common.INetConnect;
import com.zenredor.sport.coach.team.common.NetConnectImpl;
import com.zenredor.sport.coach.team.model.OnFriendListener;
import com.zenredor.sport.util.Friends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendPresenter implements IFriendsPresenter {
    private IFriendsView mFriendsView;
    private ITeamFriends mTeamFriendImpl;
    private INetConnect mNetConnect;
    //选中的好友，以好友id为键
    private HashMap<String, ExpandListChild> mSelectedFriend = new HashMap<>();
    private List<ExpandListChild> mChids = new ArrayList<>();

    /**
     * The service and the network checker are created here rather than passed in, so each
     * presenter has its own instances.
     */
    public FriendPresenter(IFriendsView mFriendsView) {
        this.mFriendsView = mFriendsView;
        this.mTeamFriendImpl = new TeamFriendsImpl();
        this.mNetConnect = new NetConnectImpl();
    }

    @Override
    public void loadFriends(String ddhid) {
        if (mNetConnect.isNetConnected(mFriendsView.getContext())) {

            // A fetch happens only when the shared cache is empty. A failed fetch leaves the cache
            // empty, so the next call tries again.
            if (Friends.mFriendLists.size() < 1) {
                mFriendsView.showLoading();
                mTeamFriendImpl.loadFriend(ddhid, new OnFriendListener() {
                    //得到返回的排序好的group
                    @Override
                    public void onLoadFinished(List<ExpandListGroup> mGroupList) {
                        super.onLoadFinished(mGroupList);
                        mFriendsView.stopLoading();
                        // This adds to the cache rather than replacing it; the cache was empty
                        // when this fetch began.
                        Friends.mFriendLists.addAll(mGroupList);
                        mFriendsView.loadFriends(mGroupList);
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        mFriendsView.stopLoading();
                        mFriendsView.showError(msg);
                    }
                });
            } else {
                //直接加载全局变量中的的朋友列表
                mFriendsView.loadFriends(Friends.mFriendLists);
            }

        } else {
            // With no network, no fetch is made and the cache is not consulted.
            mFriendsView.showError(mFriendsView.getContext().getString(R.string.error_network));
        }
    }

    @Override
    public void onFriendSelected(int groupPosition, int childPosition, boolean check) {
        // Positions index the view's current groups. For example, group 1, child 0 is the first
        // friend of the second group.
        String fid = mFriendsView.getGroups().get(groupPosition).getFriend().get(childPosition).getFriendId();
        // Keying by friend id means checking the same friend twice keeps one entry, and unchecking
        // an id that is absent does nothing.
        if (check) {
            mSelectedFriend.put(fid, mFriendsView.getGroups().get(groupPosition).getFriend().get(childPosition));
        } else {
            mSelectedFriend.remove(fid);
        }
    }

    @Override
    public void getSelectedFriend() {

    }

}
