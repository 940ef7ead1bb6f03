/*
 * Draws the payment-method choices. Each row's icon comes from a fixed drawable array by position,
 * and its name, description and selected state come from the PayMode list.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.PayMode;

import java.util.List;

public class PayModeAdapter extends BaseAdapter {
	private Context mContext;
	private List<PayMode> payModeList;
	/**
	 * This array is indexed directly by row position, so the PayMode list must be ordered to match
	 * and may hold at most three entries; a fourth row would index past the array.
	 */
	private int[] images = {R.drawable.weixin_pay_logo,R.drawable.paymentmode_alipay,R.drawable.paymentmode_vip};
	
	public PayModeAdapter(Context context, List<PayMode> payModeList) {
		this.mContext = context;
		this.payModeList = payModeList;
	}

	@Override
	public int getCount() {
		// The row count follows the PayMode list, not the icon array.
		return payModeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pay_paymode, null);
			viewHodler = new ViewHodler();
			viewHodler.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_paymode);
			viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_title_venuedeatil);
			viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content_venuedeatil);
			viewHodler.if_choose = (ImageView) convertView.findViewById(R.id.iv_choose_paymode);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler)convertView.getTag();
		}
		
		// 图标按位置依次为：微信、支付宝、会员卡
		viewHodler.iv_icon.setBackgroundResource(images[position]);
		viewHodler.tv_name.setText(payModeList.get(position).getName());
		viewHodler.tv_content.setText(payModeList.get(position).getContent());
		// A choice flag of 1 shows the selected marker and every other value shows the normal one.
		// Both branches set it, so a recycled row never keeps a stale marker.
		if (payModeList.get(position).getIf_choose() == 1) {
			viewHodler.if_choose.setBackgroundResource(R.drawable.paymentmode_selected);
		} else {
			viewHodler.if_choose.setBackgroundResource(R.drawable.paymentmode_normal);
		}
		return convertView;
	}

	static class ViewHodler{
		TextView tv_name,tv_content;
		ImageView iv_icon,if_choose;
	}
}
