/*
 * Pages through the image messages of the static mLocalMessages array, which callers must fill
 * before starting this activity. onCreate keeps only the image messages, numbering them without
 * gaps from 0. It maps each original message index to its page index and opens the pager on the
 * page for the "position" intent extra.
 */
package com.easemob.easeui.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ImagePagerAdapter;
import com.easemob.easeui.widget.EaseViewPager;

/**
 * download and show original image
 * 
 */
public class EaseShowImagesActivity extends EaseBaseActivity {

	private static final String TAG = "ShowBigImage";
	public static EMMessage[] mLocalMessages;
	public SparseArray<ImageMessageBody> mLocalImageMessage = new SparseArray<ImageMessageBody>();
	public SparseArray<Integer> mLocalImageMessagePosiiton = new SparseArray<Integer>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ease_activity_show_big_images);
		super.onCreate(savedInstanceState);
		if (mLocalMessages != null) {

			for (int i = 0; i < mLocalMessages.length; i++) {
				EMMessage message = mLocalMessages[i];
				if (message.getType() == EMMessage.Type.IMAGE) {
					ImageMessageBody imageBody = (ImageMessageBody) message
							.getBody();
					// Recording the page index before inserting makes size() equal to the new key;
					// for messages [text, image, image] this gives positions {1→0, 2→1} and pages
					// {0→first image, 1→second image}.
					mLocalImageMessagePosiiton.put(i, mLocalImageMessage.size());
					mLocalImageMessage.put(mLocalImageMessage.size(), imageBody);
				}
			}
			// 找到对应的位置
			int position = getIntent().getIntExtra("position", 0);
			// Turns the message index into a page index, for example position 2 into page 1 in the
			// case above.
			int realPos = mLocalImageMessagePosiiton.get(position);
			mViewPager = (EaseViewPager) findViewById(R.id.view_pager);
			mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					mLocalImageMessage);
			mViewPager.setAdapter(mPagerAdapter);
			// Keeps three pages on each side of the current one alive, so nearby images stay
			// loaded while swiping.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setCurrentItem(realPos);
		}

	}

	/**
	 * 适配器
	 */
	private ImagePagerAdapter mPagerAdapter;

	/**
	 * 图片ViewPager
	 */
	private EaseViewPager mViewPager;

}
