/*
 * Feeds a SuperGridView of picked images followed by a trailing add cell, which shows a bundled
 * add icon at the index equal to the image count. update and loading start a background thread
 * that steps the shared static Bimp.max toward the image count and posts a message at each step.
 * The Handler then refreshes the grid on the thread it belongs to. selectedPosition is only stored
 * and returned here.
 */
package com.zenredor.sport.coach.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.view.SuperGridView;

import java.util.ArrayList;
import java.util.List;

public class TeamCharacterGridAdapter extends SuperGridView.Adapter
{
	private Context mContext;
	private int selectedPosition = -1;
	private List<ImageItem> mTeamCharacterImages = new ArrayList<ImageItem>();

	public TeamCharacterGridAdapter(Context context)
	{
		mContext = context;
	}

	public TeamCharacterGridAdapter(Context context, List<ImageItem> teamCharacterImages)
	{
		mContext = context;
		this.mTeamCharacterImages = teamCharacterImages;
	}

	public void update()
	{
		loading();
	}

	public int getCount()
	{
		// With six images there is no add cell; otherwise there is one extra cell. For example, 3
		// images give 4 cells, and cell 3 is the add icon.
		return (mTeamCharacterImages.size() == 6) ? 6 : (mTeamCharacterImages.size() + 1);
	}

	/**
	 * Always returns null, so callers cannot fetch images through this method.
	 */
	public Object getItem(int arg0)
	{

		return null;
	}

	public long getItemId(int arg0)
	{

		return 0;
	}

	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	public void update2()
	{

	}

	/**
	 * The while loop runs a single pass because of the closing break. For example, with 3 images
	 * and Bimp.max at 1: step 0 raises it to 2 and posts, step 1 raises it to 3 and posts, and
	 * step 2 finds a match, posts and stops, giving three refreshes.
	 */
	public void loading()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				while (true)
				{
					for (int i = 0; i < mTeamCharacterImages.size(); i++)
					{
						if (Bimp.max == mTeamCharacterImages.size())
						{
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						}
						else
						{
							++Bimp.max;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
					break;
				}
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor, so it uses the Looper of the thread that builds
	 * the adapter, and notifyDataSetChanged runs there rather than on the worker thread.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1 :
					notifyDataSetChanged();
					break;
			}
		}

	};

	public class ViewHolder
	{
		public ImageView image;
	}

	@SuppressLint("NewApi")
	public View getView(int position)
	{
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_griditem, null);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		convertView.setTag(holder);
		// The cell just past the last image is the add cell and gets the decoded add icon instead
		// of an image bitmap.
		if (position == mTeamCharacterImages.size())
		{
			holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.mipmap.icon_team_face_add));
			if (position == 6)
			{
				holder.image.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.image.setImageBitmap(mTeamCharacterImages.get(position).getBitmap());
		}
		return convertView;
	}
}
