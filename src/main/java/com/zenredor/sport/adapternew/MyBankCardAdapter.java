/*
 * Lists a user's bank cards. Each row shows an icon looked up through DBManager from the bank
 * name, next to the card info text. Rows are recycled through a ViewHodler stored as the view's
 * tag, and callers swap in a new list with notifyDataSetChanged(List).
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.entitynew.MyBankCard;
import com.zenredor.sport.entitynew.PayMode;

import java.util.List;

public class MyBankCardAdapter extends BaseAdapter {
	private Context mContext;

	private List<MyBankCard> bankCardList;
	/**
	 * cardInfo, icon and bankName are overwritten on each getView call and carry nothing from one
	 * row to the next.
	 */
	private String cardInfo;
	private int icon;
	/**
	 * One DBManager is built per adapter from the context and queried on each bind of a row whose
	 * bank name is not empty.
	 */
	private DBManager mDBManager;
	private String bankName;
	private MyClickListener mMyClickListener;
	public MyBankCardAdapter(Context mContext, List<MyBankCard> bankCardList) {
		this.mContext=mContext;
		this.bankCardList=bankCardList;
		mDBManager = new DBManager(mContext);
	}

	@Override
	public int getCount() {
		return bankCardList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHodler mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_mybankcard, null);
			mViewHolder = new ViewHodler();
			mViewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_mybankcard);
			mViewHolder.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankname_mybankcard);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHodler) convertView.getTag();
		}
		bankName = bankCardList.get(position).getBank_name();
		if (!TextUtils.isEmpty(bankName)) {
			// The int returned by getCardIcon is used directly as a drawable resource id for the
			// icon background.
			icon = mDBManager.getCardIcon(bankName);
			mViewHolder.iv_icon.setBackgroundResource(icon);
		}
		
		cardInfo = bankCardList.get(position).getCard_info();
		if (!TextUtils.isEmpty(cardInfo)) {
			mViewHolder.tv_bankName.setText(cardInfo);
		}
		
		return convertView;
	}

	/**
	 * Caches the icon and text views of a recycled row so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHodler{
		ImageView iv_icon;
		TextView tv_bankName;
	}
	private class MyClickListener implements View.OnClickListener{
		private int position;
		private List<PayMode> payModeList;

		public MyClickListener(int position, List<PayMode> payModeList) {
			super();
			this.position = position;
			this.payModeList = payModeList;
		}
		
		@Override
		public void onClick(View arg0) {
			for (int i = 0; i < payModeList.size(); i++) {
				payModeList.get(i).setIf_choose(0);
			}
			payModeList.get(position).setIf_choose(1);
			notifyDataSetChanged();
		}
		
	}
	/**
	 * Replaces the list reference and then refreshes, so getCount and getView read the new cards
	 * at the next layout. The adapter stores the reference it is given rather than a copy.
	 */
	public void notifyDataSetChanged(List<MyBankCard> bankCardList) {
		this.bankCardList = bankCardList;
		notifyDataSetChanged();
	}
}
