package com.zenredor.sport.feed;

import static com.zenredor.sport.feed.FeedTesting.commentLine;
import static com.zenredor.sport.feed.FeedTesting.next;
import static com.zenredor.sport.feed.FeedTesting.openFeed;
import static com.zenredor.sport.feed.FeedTesting.row;
import static com.zenredor.sport.feed.FeedTesting.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.dynamic.AlbumActivity;
import com.zenredor.sport.dynamic.FindActivity;
import com.zenredor.sport.dynamic.PublishPictureActivity;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The photo feed's jobs, each as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@After
	public void close() {
		FeedTesting.closeAll();
	}

	@Test
	public void publishesTextWithTwoPicturesFromTheAlbum() throws Exception {
		Activity main = FeedTesting.start("13800000001");
		FeedTesting.cameraPhotos(3);
		// 首页的“好友”，好友页的“动态”标签，再点“运动圈”
		main.findViewById(R.id.btn_friends_homeactivity).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Activity hub = next(main);
		hub.findViewById(R.id.btn_dynamic).performClick();
		AppTest.settle();
		hub.findViewById(R.id.rl_dongyouquan).performClick();
		FindActivity feed = (FindActivity) next(hub);
		feed.findViewById(R.id.tv_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		// 相册要相机和存储权限，用户允许
		String[] asked = Shadows.shadowOf(feed).getLastRequestedPermission().requestedPermissions;
		Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked);
		feed.onRequestPermissionsResult(Shadows.shadowOf(feed).getLastRequestedPermission().requestCode, asked,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		AlbumActivity album = (AlbumActivity) next(feed);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
		grid.getChildAt(2).findViewById(R.id.toggle_button).performClick();
		assertEquals("2", ((TextView) album.findViewById(R.id.btn_num)).getText().toString());
		album.findViewById(R.id.tv_ok).performClick();

		PublishPictureActivity publish = (PublishPictureActivity) next(album);
		assertEquals(3, ((GridView) publish.findViewById(R.id.gv_pictures)).getAdapter().getCount());
		((EditText) publish.findViewById(R.id.et_input)).setText("周末跑了十公里");
		GridView interests = (GridView) publish.findViewById(R.id.gv_interestlist);
		interests.performItemClick(interests.getChildAt(0), 0, 0);
		publish.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		assertTrue(publish.isFinishing());

		List<JSONObject> posts = store().findAll("dyq_bodys", "ddh_id", "10001");
		assertEquals(1, posts.size());
		assertEquals("周末跑了十公里", posts.get(0).getString("dyq_content"));
		assertEquals("1", posts.get(0).getString("type"));
		assertEquals(2, posts.get(0).getJSONArray("photos").size());
		// 发布后动友圈刷新，新动态在最前
		View first = row(feed, 0);
		assertEquals("周末跑了十公里", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(2, ((GridView) first.findViewById(R.id.gv_pictures)).getAdapter().getCount());
	}
}
