/*
 * Lists bank choices, each row showing an icon taken from a resource id and a bank name. Row views
 * are inflated once, with their holder kept in the view's tag.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.XinYongka;

import java.util.List;

/**
 * 绑定信用卡时可选的银行：每行图标和银行名
 */
public class CarModeAdapter extends BaseAdapter {
	/**
	 * The wildcard type lets lists of XinYongka or any of its subtypes be passed in, as
	 * ChuXvKaAdapter does with a List<XinYongka>.
	 */
	private List<? extends XinYongka> list;
	private Context mContext;

	public CarModeAdapter(List<? extends XinYongka> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_bank_cardmode, null);
			viewHodler = new ViewHodler();
			viewHodler.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_cardmode);
			viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_bankname_cardmode);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// getIcon must return a drawable resource id, since it goes straight to setImageResource.
		viewHodler.iv_icon.setImageResource(list.get(position).getIcon());
		viewHodler.tv_name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHodler {
		ImageView iv_icon;
		TextView tv_name;
	}
}
