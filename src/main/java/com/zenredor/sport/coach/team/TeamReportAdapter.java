/*
 * Binds each TeamReport to a list row showing the date, host and guest names and scores, and both
 * team images loaded with Glide. Both images fall back to the same default team head while loading
 * or on error. Taps on the delete icon are passed to the registered DelReport listener with the
 * report id and row position. Only a role of "1" gets a delete listener.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamReport;

import java.util.List;

public class TeamReportAdapter extends CommonAdapter<TeamReport>{
	/**
	 * Role string from the constructor, compared with "1" in convert to decide whether the delete
	 * icon is hidden or wired.
	 */
	private String role;
	public TeamReportAdapter(Context context, List<TeamReport> datas,
			int layoutId,String role) {
		super(context, datas, layoutId);
		this.role=role;
	}

	@Override
	public void convert(ViewHolder holder, final TeamReport item,final int position) {
		holder.setText(R.id.tv_date, item.getCreateTime());
		holder.setText(R.id.tv_name_left, item.getHostName());
		holder.setText(R.id.tv_score_left, item.getHostScore());
		holder.setText(R.id.tv_name_right, item.getGuestName());
		holder.setText(R.id.tv_score_right,item.getGuestScore());
		ImageView iv_head_left=holder.getView(R.id.iv_head_left);
		// Glide is given the application context, so the request is not bound to the lifecycle of
		// the activity that owns the list.
		Glide.with(mContext.getApplicationContext()).load(item.getHostUrl()).placeholder(R.drawable.icon_default_team_head).error(R.drawable.icon_default_team_head).into(iv_head_left);
		ImageView iv_head_right=holder.getView(R.id.iv_head_right);
		Glide.with(mContext.getApplicationContext()).load(item.getGuestUrl()).placeholder(R.drawable.icon_default_team_head).error(R.drawable.icon_default_team_head).into(iv_head_right);
		ImageView iv_delete=holder.getView(R.id.iv_delete);
		if(!role.equals("1")){
			iv_delete.setVisibility(View.GONE);
		}else {
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The report id and position are captured as final from this bind, so the
					// listener is told which row was tapped when the dialog later removes it.
					mDelReport.delReport(item.getReportId(), position);
				}
			});
		}
		
	}
	
	/**
	 * Must be set through setDelReport before a role-"1" user taps delete; otherwise the click has
	 * no receiver.
	 */
	public DelReport mDelReport;
	public void setDelReport(DelReport mDelReport){
		this.mDelReport=mDelReport;
	}
	public interface DelReport{
		void delReport(String reportId,int position);
	}

}
