/*
 * Shows up to eight sport interests as check boxes in a SuperGridView, and the eighth cell always
 * gets a fixed label. addInterests appends to the list and indexes the first eight entries by id
 * in the public mSports map. setSelectedId stores a pending choice. getView applies that choice
 * when it draws the matching entry and then records that entry's position.
 */
package com.zenredor.sport.coach.team.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.view.SuperGridView;

import java.util.ArrayList;
import java.util.List;

public class SportCategoryAdapter extends SuperGridView.Adapter
{
	private Context mContext;
	private List<SportInterest> mList = new ArrayList<SportInterest>();
	private int mSelectedId = -1;
	private int selectedPosition = -1;

	public SimpleArrayMap<Integer, SportInterest> mSports = new SimpleArrayMap<Integer, SportInterest>();

	public SportCategoryAdapter(Context context)
	{
		this.mContext = context;
	}

	/**
	 * The id is applied lazily: the entry's flag is set only when getView next draws an entry with
	 * this iid.
	 */
	public void setSelectedId(int id)
	{
		mSelectedId = id;
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	public List<SportInterest> getSportList()
	{
		return mList;
	}

	/**
	 * New interests are appended to the list rather than replacing it, while mSports is rebuilt
	 * from the first eight only. The incoming list needs at least eight entries, or the indexing
	 * loop throws. A null list just empties mSports.
	 */
	public void addInterests(List<SportInterest> mLists)
	{
		mSports.clear();
		if (mLists != null)
		{
			mList.addAll(mLists);
			notifyDataSetChanged();
			for (int i = 0; i < 8; i++)
			{
				Integer id = mLists.get(i).getIid();
				mSports.put(id, mLists.get(i));
			}
		}
	}

	@Override
	public int getCount()
	{
		// Fixes the grid at eight cells whatever the list length, so getView reads list indices 0
		// to 7.
		return (mList.size() > 0) ? 8 : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_sport_category_new, null);
		CheckBox name = (CheckBox) view.findViewById(R.id.item_name);
		SportInterest mItem = (SportInterest) getItem(position);
		// A match writes is_select into the list entry and resets mSelectedId to -1, so the choice
		// is applied once. For example, setSelectedId(3) followed by drawing the entry with iid 3
		// at position 2 sets selectedPosition to 2.
		if (mSelectedId == mItem.getIid())
		{
			mList.get(position).setIs_select(1);
			mSelectedId = -1;
			selectedPosition = position;
		}
		if (mSelectedId == 7)
		{
			name.setChecked(true);
		}
		// Position 7, the last of the eight cells, shows a fixed label instead of the entry's
		// name.
		if (position == 7)
		{
			name.setText("其他");
		}
		else
		{
			name.setText(mItem.getIname());
		}
		if (mItem.getIs_select() == 1)
		{
			name.setChecked(true);

		}
		else
		{
			name.setChecked(false);
		}
		return view;
	}
}
