/*
 * Shows a team's introduction text in a single TextView. The text comes either from the
 * "introduce" argument when the view is first built or from setIntroduce. setIntroduce may run
 * before or after the view exists, and both routes end in showIntroduce.
 */
package com.zenredor.sport.coach.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;

/**
 * 球队详情中的简介页，简介从参数 "introduce" 读取，球队信息刷新后由 setIntroduce 更新
 */
public class TeamIntroduceFragment extends Fragment {
	private TextView tv_content;
	private String introduce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_introduce_teamdetail, container, false);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		// A value already given through setIntroduce is kept rather than overwritten by the
		// arguments. With no arguments, the text becomes an empty string.
		if (introduce == null) {
			Bundle args = getArguments();
			introduce = args != null ? args.getString("introduce") : "";
		}
		showIntroduce();
		return view;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
		showIntroduce();
	}

	private void showIntroduce() {
		// Before onCreateView there is no view, so only the field is stored. onCreateView shows it
		// later.
		if (tv_content != null) {
			tv_content.setText(TextUtils.isEmpty(introduce) ? "暂无简介" : introduce);
		}
	}
}
