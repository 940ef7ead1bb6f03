/*
 * Fetches a user's friend list and reports the result through a response listener.
 */
package com.zenredor.sport.coach.team.model.friends;

import com.zenredor.sport.coach.team.model.OnResponseListener;

public interface ITeamFriends {
    void loadFriend(String ddhid, OnResponseListener mFriendListener);
}
