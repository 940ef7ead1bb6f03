/*
 * Empty marker interface that the team presenters in this package implement.
 */
package com.zenredor.sport.coach.team.presenter;

public interface ITeamPresenter {

}
