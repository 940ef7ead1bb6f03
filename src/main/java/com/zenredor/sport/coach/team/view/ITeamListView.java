/*
 * Callbacks a team list screen implements for item clicks and for replacing or extending list
 * data.
 */
package com.zenredor.sport.coach.team.view;

import java.util.List;

public interface ITeamListView extends ITeamView{

	<T> void onItemClickListener(int flag, List<T> teamModels);
	
	<T> void refreshAdapter(List<T> teamModels );
	
	<T> void loadMoreAdapter(List<T> teamModels );
	
}
