package com.zenredor.sport.coach.team.model.friends;

/**
 * Presenter for the friend picker, driving an IFriendsView.
 */
public interface IFriendsPresenter {
    void loadFriends(String ddhid);

    //group position and child position in group of the (de)selected friend
    void onFriendSelected(int groupPosition, int childPosition, boolean check);

    void getSelectedFriend();
}
