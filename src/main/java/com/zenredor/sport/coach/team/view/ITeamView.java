/*
 * Base team-screen callbacks: show an error, start or stop loading.
 */
package com.zenredor.sport.coach.team.view;

public interface ITeamView {

	void showError(String msg);

	void showLoading();

	void stopLoading();
}
