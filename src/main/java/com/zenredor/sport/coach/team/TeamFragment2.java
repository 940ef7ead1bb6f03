/*
 * Skeleton of a presenter-based club list screen. onCreate builds a TeamListPresenterImpl with
 * this fragment as its view, but every view and list callback is empty and inflaterView returns
 * null, so the fragment shows nothing and mXListView is never assigned.
 */
package com.zenredor.sport.coach.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.zenredor.sport.coach.team.presenter.TeamListPresenterImpl;
import com.zenredor.sport.coach.team.view.ITeamListView;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.List;

public class TeamFragment2 extends BaseFragment implements ITeamListView,XListView.IXListViewListener{

    private TeamListPresenterImpl mTeamPresenter;

    XListView mXListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its ITeamListView, so its results are delivered
        // to the empty callbacks below.
        mTeamPresenter = new TeamListPresenterImpl(this);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void findViewById(View view) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public <T> void refreshAdapter(List<T> mDatas) {

    }

    @Override
    public <T> void loadMoreAdapter(List<T> mDatas) {

    }

    @Override
    public <T> void onItemClickListener(int position, List<T> mDatas) {

    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
