/*
 * Binds CostCategory items to list rows by setting the category name and showing or hiding a
 * delete icon from each item's is_delete flag. The whichOne value chosen at construction sets the
 * styling. With 1 every row gets the pressed style, with 2 each row is styled from its is_choose
 * flag, and any other value leaves the text view's colour and background as they were.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.CostCategory;

import java.util.List;

public class TeamFeeOperationCategoryMyAdapter extends
		CommonAdapter<CostCategory> {

	/**
	 * Fixed for the adapter's lifetime; it is not read per item.
	 */
	private int whichOne;

	public TeamFeeOperationCategoryMyAdapter(Context context,
			List<CostCategory> datas, int layoutId, int whichOne) {
		super(context, datas, layoutId);
		this.whichOne = whichOne;
	}

	@Override
	public void convert(ViewHolder holder, CostCategory item, int position) {

		TextView tv_category = holder.getView(R.id.tv_category);
		if (whichOne == 1) {
			tv_category.setTextColor(Color.parseColor("#ffffff"));
			tv_category.setBackgroundResource(R.drawable.bg_category_operation_teamfee_pressed);
		} else if (whichOne == 2) {

			// 1：选中，0未选中
			if (item.getIs_choose() == 0) {
				tv_category.setTextColor(Color.parseColor("#866914"));
				tv_category.setBackgroundResource(R.drawable.bg_category_operation_teamfee_normal);
			} else {
				tv_category.setTextColor(Color.parseColor("#ffffff"));
				tv_category.setBackgroundResource(R.drawable.bg_category_operation_teamfee_pressed);
			}
		}
		tv_category.setText(item.getName());

		ImageView iv_delete = holder.getView(R.id.iv_delete);
		// Row layouts without an iv_delete view return null here and skip the delete-icon
		// handling.
		if (iv_delete != null) {// 防止空指针
			// 0不可以删除，隐藏图片，1可以删除，显示图片
			if (item.getIs_delete() == 0) {
				iv_delete.setVisibility(View.GONE);
			} else {
				iv_delete.setVisibility(View.VISIBLE);
			}
		}

	}

}
