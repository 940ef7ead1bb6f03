/*
 * Screen contract for the friend picker: it shows groups, exposes the groups it currently shows so
 * positions can be resolved, and supplies a Context.
 */
package com.zenredor.sport.coach.team.model.friends;

import android.content.Context;

import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.coach.team.view.ITeamView;

import java.util.List;

public interface IFriendsView extends ITeamView {
    void loadFriends(List<ExpandListGroup> groups);
    //get current displayed friends  listgroups
    List<ExpandListGroup> getGroups();
    Context getContext();
}
