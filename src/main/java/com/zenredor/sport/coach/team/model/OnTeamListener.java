/*
 * Empty implementation of both callbacks, so callers override only the outcomes they handle.
 */
package com.zenredor.sport.coach.team.model;

public class OnTeamListener implements OnResponseListener {

    @Override
    public void onLoadSuccess(String msg) {

    }

    @Override
    public void onLoadFailed(String msg) {

    }
}
