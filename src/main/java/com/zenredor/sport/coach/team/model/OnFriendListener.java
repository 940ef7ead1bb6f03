/*
 * Gives empty bodies for every callback, so callers override only what they need. onLoadFinished
 * receives the sorted friend groups that TeamFriendsImpl parses.
 */
package com.zenredor.sport.coach.team.model;

import com.zenredor.sport.bean.ExpandListGroup;

import java.util.List;

public class OnFriendListener implements OnResponseListener {

    @Override
    public void onLoadSuccess(String msg) {

    }

    @Override
    public void onLoadFailed(String msg) {

    }

    public void onLoadFinished(List<ExpandListGroup> mGroupList){

    }
}
