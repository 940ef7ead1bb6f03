/*
 * Tracks a checked flag for each row position in a list of EaseUser entries and shows it in each
 * row's checkbox. The flags live in a SparseArray keyed by position. The constructor sets every
 * flag to false, and setSelect or selectAll change them later.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.CheckBox;

import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;

import java.util.List;

public class AddGroupAdapter extends CommonAdapter<EaseUser> {

	/**
	 * Keyed by list position, not by user, and filled only for the items present when the adapter
	 * was built.
	 */
	private SparseArray<Boolean> mSelected;

	public AddGroupAdapter(Context context, List<EaseUser> datas, int layoutId) {
		super(context, datas, layoutId);
		mSelected = new SparseArray<Boolean>();
		initData();
	}

	@Override
	public void convert(ViewHolder holder, EaseUser item, int postion) {
		final CheckBox cb = (CheckBox) holder.getView(R.id.checkbox);
		// The box is set on every bind because rows are recycled and would otherwise keep the
		// state of the row shown before.
		cb.setChecked(mSelected.get(postion));
	}


	/**
	 * Stores the flag and redraws all rows so the checkbox shows it.
	 */
	public void setSelect(int position,boolean flag) {
		mSelected.put(position, flag);
		notifyDataSetChanged();
	}


	private void initData() {
		for (int i = 0; i < mDatas.size(); i++) {
			mSelected.put(i, false);
		}
	}

	/**
	 * Marks every current position as true but does not call notifyDataSetChanged, so the caller
	 * must refresh for visible rows to change.
	 */
	public void selectAll() {
		for (int i = 0; i < mDatas.size(); i++) {
			mSelected.put(i, true);
		}
	}

}
