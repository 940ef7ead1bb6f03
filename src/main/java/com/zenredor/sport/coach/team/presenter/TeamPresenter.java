/*
 * Presenter with no state or behavior that only implements the marker interface.
 */
package com.zenredor.sport.coach.team.presenter;

public class TeamPresenter implements ITeamPresenter {

}
