/*
 * Supplies the steps and seed data FeedTest builds on. Users' photos, friendships, posts, comments
 * and pictures are written straight into the in-process backend store, and camera photos go into a
 * fake media store. Every activity opened through open is remembered in the static opened list,
 * which closeAll destroys newest first and then clears. openFeed and next both go through open, so
 * the list covers every screen a test reaches. row and commentLine find views inside the feed
 * list, and row waits until the list has laid its rows out.
 */
package com.zenredor.sport.feed;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.dynamic.CommentView;
import com.zenredor.sport.dynamic.FindActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/** Steps of the photo feed as a user takes them, and the data a test seeds for them. */
final class FeedTesting {

	/**
	 * Controllers of every activity opened since the last closeAll, in opening order; it is
	 * static, so it spans tests until closeAll clears it.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private FeedTesting() {
	}

	/**
	 * Starts the app as the seeded user with this phone, signed in earlier and with a profile photo
	 * (the feed asks for one); returns the dashboard.
	 */
	static Activity start(String account) throws Exception {
		// The profile photo address is put on the stored user before signing in, so the user
		// already has one when the app starts.
		JSONObject user = Backend.get().store.find("users", "account", account);
		user.put("photoUrl", picture(0x3366cc));
		AppTest.signIn(account);
		return StartProgram.start();
	}

	/** The two seeded users become friends (the chat area's rows, one per direction). */
	static void friends(String a, String b) {
		// Inserts one row per direction, a to b and b to a, with groupId "1"; unlike post, no key
		// column is named and no id is read back.
		for (String[] p : new String[][] {{a, b}, {b, a}}) {
			JSONObject row = new JSONObject();
			row.put("ddhid", p[0]);
			row.put("friendId", p[1]);
			row.put("groupId", "1");
			Backend.get().store.insert("user_friends", null, row);
		}
	}

	/** A post someone made earlier, with that many pictures; returns its dyqId. */
	static String post(String ddhid, String text, int pictures) throws Exception {
		JSONArray photos = new JSONArray();
		// Each picture gets its own colour, stepping 0x40 per index, so the stored PNGs differ.
		for (int i = 0; i < pictures; i++) {
			photos.add(picture(0x33aa33 + i * 0x40));
		}
		JSONObject row = new JSONObject();
		row.put("ddh_id", ddhid);
		row.put("dyq_content", text);
		// Stamped one minute before now; comments are stamped thirty seconds before now, later
		// than the post.
		row.put("time", System.currentTimeMillis() - 60000);
		row.put("photos", photos);
		// The store assigns the dyqId column on insert and returns the row carrying it.
		return Backend.get().store.insert("dyq_bodys", "dyqId", row).getString("dyqId");
	}

	static String comment(String dyqId, String ddhid, String text) {
		JSONObject row = new JSONObject();
		row.put("dyqId", dyqId);
		row.put("ddh_id", ddhid);
		row.put("content", text);
		row.put("time", System.currentTimeMillis() - 30000);
		// commonId is the key column for comments; the returned id is what a reply's replyId is
		// expected to hold.
		return Backend.get().store.insert("dyq_comments", "commonId", row).getString("commonId");
	}

	static Store store() {
		return Backend.get().store;
	}

	/** A picture kept by the backend; returns its address. */
	private static String picture(int rgb) throws Exception {
		JSONObject pic = new JSONObject();
		// The PNG bytes are stored Base64-encoded, and the id the insert assigns to pic goes into
		// the returned /dyq/picture address.
		pic.put("png", Base64.getEncoder().encodeToString(png(rgb)));
		store().insert("dyq_pictures", "id", pic);
		return Backend.get().baseUrl() + "/dyq/picture?id=" + pic.getString("id");
	}

	static byte[] png(int rgb) throws Exception {
		// Builds a 320 by 240 image of one flat colour by setting every pixel in the double loop.
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 240; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO encodes the image as PNG in memory; the same bytes serve seeded pictures and
		// files on disk.
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Photos taken with the camera: files in DCIM, registered in the device's media store. */
	static void cameraPhotos(int n) throws Exception {
		// Registers MediaStoreProvider under the media store authority, so image queries the app
		// makes reach the fake rows.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "IMG_" + i + ".png");
			FileOutputStream out = new FileOutputStream(f);
			out.write(png(0xcc3333 + i * 0x20));
			out.close();
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			v.put(MediaStore.Images.Media.BUCKET_ID, "camera");
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			// DATE_ADDED grows with i, and every photo shares the one Camera bucket.
			v.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	/** Opens the sport circle as the hub's 动态 tab does. */
	static FindActivity openFeed() {
		// Builds the same intent the hub's tab sends, with params_find set, without clicking
		// through the dashboard.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindActivity.class).putExtra("params_find", "dongyouquan");
		return (FindActivity) open(intent);
	}

	static Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			// The controller is recorded before setup, so closeAll can still destroy it if setup
			// throws.
			opened.add(c);
			c.setup();
			AppTest.settle();
			// After setup, the main looper is advanced 100 ms so work the new screen posted runs
			// before it is returned.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen the activity started last, opened. */
	static Activity next(Activity from) {
		AppTest.settle();
		// getNextStartedActivity consumes the intent, so each started screen can be opened only
		// once; a null intent makes open fail.
		return open(Shadows.shadowOf(from).getNextStartedActivity());
	}

	/** Closes what the test opened (the feed's fragment is shared by the process). */
	static void closeAll() {
		// Walks from the newest controller back, so each screen closes before the one that started
		// it; activities already destroyed are skipped.
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> c = opened.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		opened.clear();
	}

	/** The row of the i-th post in the feed, once the feed has loaded it. */
	static View row(Activity feed, int i) {
		final ListView list = (ListView) feed.findViewById(R.id.list_dynamic);
		// Headers sit ahead of the posts, so post i is at adapter position headers plus i, and
		// getChildAt needs that minus the first visible position.
		final int at = list.getHeaderViewsCount() + i;
		AppTest.settle();
		// Polls, advancing the looper 50 ms each time, until that child exists and contains
		// tv_content.
		AppTest.waitFor(() -> {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			View v = list.getChildAt(at - list.getFirstVisiblePosition());
			return v != null && v.findViewById(R.id.tv_content) != null;
		});
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	/** How many posts a feed list shows. */
	static int posts(ListView list) {
		// Adapter count less headers and footers; for example, 5 entries with 2 headers and 1
		// footer gives 2 posts.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of the j-th comment line under a post's row. */
	static View commentLine(View row, int j) {
		CommentView comments = (CommentView) row.findViewById(R.id.commentView);
		// Each comment line is a child group of layout_comment, and its first child holds the
		// line's text.
		return ((android.view.ViewGroup) ((android.view.ViewGroup) comments.findViewById(R.id.layout_comment)).getChildAt(j)).getChildAt(0);
	}

	/** The device's media store as the album reads it: rows added with ContentResolver.insert, newest first. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Copies of the inserted values in insert order; the row at index i reports id i + 1.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(new ContentValues(values));
			// The returned URI ends in the new row count, the same id query reports for that row.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// Walks the rows backwards so the newest insert comes first; selection, args and sort
			// are ignored, so every query returns all rows.
			for (int i = rows.size() - 1; i >= 0; i--) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					// _ID is made up from the row's position, and other columns come from the
					// stored values, or null where a column was never set.
					row[k] = MediaStore.Images.Media._ID.equals(projection[k]) ? i + 1 : rows.get(i).get(projection[k]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
