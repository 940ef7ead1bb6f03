/*
 * Binds public-account messages to list rows through CommonAdapter.convert, filling each row with
 * title, date, description and thumbnail. A first row with non-empty content becomes a text-only
 * message: it shows that content as its title and hides the other parts. The separate time header
 * (tv_time) shows after a text-only first row, on a first row with rich content, and on any later
 * row whose update time is not close enough to the previous item in mDatas. Update times are
 * parsed as millisecond epoch strings. timeStamp2Date is a standalone helper that formats a
 * seconds string.
 */
package com.zenredor.sport.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.easemob.util.DateUtils;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountMessageAdapter extends CommonAdapter<PublicAccountMessageBean>{
	public AccountMessageAdapter(Context context, List<PublicAccountMessageBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, PublicAccountMessageBean publicAccountMessageBean, int position) {
		TextView timeStamp = holder.getView(R.id.tv_time);
		holder.setText(R.id.tv_title,publicAccountMessageBean.getPm_title());
		// pm_update_at is read as milliseconds since the epoch; Long.parseLong throws
		// NumberFormatException on null or non-numeric text, and binding stops.
		holder.setText(R.id.tv_date, DateUtils.getTimestampString(new Date(Long.parseLong(publicAccountMessageBean.getPm_update_at()))));
		holder.setText(R.id.tv_discribe,publicAccountMessageBean.getPm_profile());
		holder.setImageBigUrl(R.id.iv_image,publicAccountMessageBean.getPm_thumbnail());
		// Each bind starts with these views visible, so the hiding done in the text-only branch
		// affects only the row bound through it.
		holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
		holder.getView(R.id.tv_discribe).setVisibility(View.VISIBLE);
		holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
		holder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
		holder.getView(R.id.tv_watch_all).setVisibility(View.VISIBLE);
		// The first row has no previous item to compare with, so its time header never goes
		// through the closeness check.
		if(position == 0){
			//单图文
			if(!TextUtils.isEmpty(publicAccountMessageBean.getContent())){
				holder.getView(R.id.tv_date).setVisibility(View.GONE);
				holder.getView(R.id.tv_discribe).setVisibility(View.GONE);
				holder.getView(R.id.iv_image).setVisibility(View.GONE);
				holder.getView(R.id.tv_location).setVisibility(View.GONE);
				holder.getView(R.id.tv_watch_all).setVisibility(View.GONE);
				holder.setText(R.id.tv_title,publicAccountMessageBean.getContent());
			}else{
				timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(publicAccountMessageBean.getPm_update_at()))));
				timeStamp.setVisibility(View.VISIBLE);
			}
		}else if(position == 1){
			//第二条信息
			if(!TextUtils.isEmpty(mDatas.get(0).getContent())) {
				timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(publicAccountMessageBean.getPm_update_at()))));
				timeStamp.setVisibility(View.VISIBLE);
			}else {//多图文
				// Hidden when close in time to the previous item; otherwise the time is set and
				// shown.
				if (DateUtils.isCloseEnough(Long.parseLong(publicAccountMessageBean.getPm_update_at()), Long.parseLong(mDatas.get(position - 1).getPm_update_at()))) {
					timeStamp.setVisibility(View.GONE);
				} else {
					timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(publicAccountMessageBean.getPm_update_at()))));
					timeStamp.setVisibility(View.VISIBLE);
				}
			}
		}else{
			//别的
			if(DateUtils.isCloseEnough(Long.parseLong(publicAccountMessageBean.getPm_update_at()), Long.parseLong(mDatas.get(position - 1).getPm_update_at()))){
				timeStamp.setVisibility(View.GONE);
			}else{
				timeStamp.setText(DateUtils.getTimestampString(new Date(Long.parseLong(publicAccountMessageBean.getPm_update_at()))));
				timeStamp.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 时间戳（秒）转换成日期字符串
	 */
	public String timeStamp2Date(String seconds,String format) {
		// Returns an empty string for null, empty or the literal text "null".
		if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
			return "";
		}
		if(format == null || format.isEmpty()){
			// Default pattern, used when no format is given.
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Appending "000" turns seconds into milliseconds: "60" becomes 60000 ms, one minute after
		// the epoch, formatted in the device's default time zone.
		return sdf.format(new Date(Long.valueOf(seconds+"000")));
	}

}
