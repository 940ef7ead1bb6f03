/*
 * Binds each team moment row: a date header, the title, a nested photo grid, and either a delete
 * or a report action. The header appears only on the first item of each run of equal creation
 * times. That decision is cached in the item's is_first field: -1 means not yet decided, and it is
 * then set to 1 or 0 by comparing with the previous item. Touches on the photo grid ask the host
 * to stop intercepting touch events until the finger lifts. Delete and report taps are passed to
 * DelMienInterface, which must be set before any tap happens.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamMoments;
import com.zenredor.sport.coach.team.widget.TeamPublishBigImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 队员风采Adapter
 */
public class TeamMienAdapter extends CommonAdapter<TeamMoments>{
	private List<TeamMoments> datas;
	private Context mContext;
	private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;
	/**
	 * Compared with "1" when binding, so it must not be null.
	 */
	private String role;
	public TeamMienAdapter(Context context,
			List<TeamMoments> datas, int layoutId, RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent,String role) {
		super(context, datas, layoutId);
		this.mContext = context;
		this.datas = datas;
		this.mRequestDisallowInterceptTouchEvent = mRequestDisallowInterceptTouchEvent;
		
		this.role = role;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void convert(ViewHolder holder, final TeamMoments item,final int position) {
		TextView tv_date = holder.getView(R.id.tv_date);
		// is_first 1 shows the date and 0 hides it. -1 is worked out below and saved, so later
		// binds skip the comparison.
		if (item.getIs_first() == 1) {
			tv_date.setVisibility(View.VISIBLE);
			tv_date.setText(item.getCreateTime());
		}else if (item.getIs_first() == 0) {
			tv_date.setVisibility(View.GONE);
		}else if (item.getIs_first() == -1) {
			if (position == 0) {
				item.setIs_first(1);
				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText(item.getCreateTime());
			}else if (position != 0) {
				// Example: with creation times A, A, B, position 0 shows A, position 1 hides its
				// date, and position 2 shows B.
				if (!datas.get(position-1).getCreateTime().equals(datas.get(position).getCreateTime())) {
					item.setIs_first(1);
					tv_date.setVisibility(View.VISIBLE);
					tv_date.setText(item.getCreateTime());
				}else {
					item.setIs_first(0);
					tv_date.setVisibility(View.GONE);
				}
			}
		}
		
		TextView tv_content = holder.getView(R.id.tv_content);
		if (TextUtils.isEmpty(item.getTitle())) {
			tv_content.setVisibility(View.GONE);
		}else {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(item.getTitle());
		}
		GridView gv_image = holder.getView(R.id.gv_image);
		// A new grid adapter is built for each bind from this item's photos.
		TeamMienGridViewAdapter mTeamMienGridViewAdapter = 
				new TeamMienGridViewAdapter(mContext, item.getPhotos() ,R.layout.item_gridview_mien_teamdetail);
		gv_image.setAdapter(mTeamMienGridViewAdapter);
		/**嵌套GridView时，触摸期间禁止父容器拦截事件*/
		gv_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event blocks interception by the host, and only ACTION_UP lifts the
				// block. Returning false leaves the touch to the GridView, so its item clicks
				// still work.
				mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(true);
				int action = event.getActionMasked();
				switch (action) {  
				case MotionEvent.ACTION_UP:  
					mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(false);  
					break;  
				default:  
					break;  
				}  
				return false;
			}
		});
		/**图片详情*/
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, TeamPublishBigImageActivity.class);
				intent.putExtra("position", arg2);
				intent.putExtra("whichOne", 2);
				// The cast requires getPhotos_src to return an ArrayList. Otherwise a
				// ClassCastException is thrown. The tapped index is the photo the viewer opens at.
				intent.putStringArrayListExtra("photos", (ArrayList<String>) item.getPhotos_src());
				mContext.startActivity(intent);
			}
		});
		
		TextView tv_report = holder.getView(R.id.tv_report);
		TextView tv_delete = holder.getView(R.id.tv_delete);
		/**角色为1时可删除，否则可举报*/
		if (!role.equals("1")) {
			tv_delete.setVisibility(View.GONE);
			tv_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 1 means report.
					mDelMienInterface.delMienInterface(item.getMemontId(),position,1);
				}
			});
		}else {
			tv_report.setVisibility(View.GONE);
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 0 means delete.
					mDelMienInterface.delMienInterface(item.getMemontId(),position,0);
				}
			});
		}
	}

	/**
	 * Assigned through setDelMienInterface. The click handlers above call it without a null check.
	 */
	public DelMienInterface mDelMienInterface;
	public interface DelMienInterface{
		public void delMienInterface(String memontId,int position,int type);
	}

	public void setDelMienInterface(DelMienInterface mDelMienInterface) {
		this.mDelMienInterface = mDelMienInterface;
	}
	
}
