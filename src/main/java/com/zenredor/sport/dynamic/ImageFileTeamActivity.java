/*
 * Reuses the album grid of ImageFileActivity for the team picker. The two overrides read albums
 * from AlbumTeamActivity's static lists and write the chosen images back to them. They then return
 * to AlbumTeamActivity with the same "whichOne" "2" and flags.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;

import com.zenredor.sport.chat.bean.ImageBucket;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.coach.team.widget.AlbumTeamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队选图页的相册列表，点一个相册后回到 AlbumTeamActivity
 */
public class ImageFileTeamActivity extends ImageFileActivity {

	@Override
	protected List<ImageBucket> getBuckets() {
		return AlbumTeamActivity.contentList != null ? AlbumTeamActivity.contentList : new ArrayList<ImageBucket>();
	}

	@Override
	protected void openBucket(ArrayList<ImageItem> images) {
		AlbumTeamActivity.dataList = images;
		Intent intent = new Intent(this, AlbumTeamActivity.class);
		intent.putExtra("whichOne", "2");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
