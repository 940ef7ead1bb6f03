/*
 * Drives the photo feed end to end under Robolectric, the way a user would. Each test seeds users,
 * friendships, posts and comments into the in-process backend store through FeedTesting. It then
 * signs in with start, opens screens with openFeed or next, clicks views, and checks both the
 * rendered rows and the rows the backend stored. A screen is reached by building the intent the
 * previous activity started, so tests must open screens in the order a user would reach them.
 * Every opened activity is recorded by FeedTesting and destroyed in close, so no screen carries
 * over into the next test.
 */
package com.zenredor.sport.feed;

import static com.zenredor.sport.feed.FeedTesting.commentLine;
import static com.zenredor.sport.feed.FeedTesting.next;
import static com.zenredor.sport.feed.FeedTesting.openFeed;
import static com.zenredor.sport.feed.FeedTesting.posts;
import static com.zenredor.sport.feed.FeedTesting.row;
import static com.zenredor.sport.feed.FeedTesting.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.king.photo.subscaleview.SubsamplingScaleImageView;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.dynamic.AlbumActivity;
import com.zenredor.sport.dynamic.DetailBigImageActivity;
import com.zenredor.sport.dynamic.FindActivity;
import com.zenredor.sport.dynamic.PersonalDynamicActivity;
import com.zenredor.sport.dynamic.PublishPictureActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.Bimp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The photo feed's jobs, each as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * Runs after every test, including failed ones, and destroys each activity the test opened,
	 * newest first.
	 */
	@After
	public void close() {
		FeedTesting.closeAll();
	}

	@Test
	public void publishesTextWithTwoPicturesFromTheAlbum() throws Exception {
		Activity main = FeedTesting.start("13800000001");
		// Registers three camera photos in the fake media store before anything opens, so the
		// album grid later holds exactly 3 cells.
		FeedTesting.cameraPhotos(3);
		// 首页的“好友”，好友页的“动态”标签，再点“运动圈”
		main.findViewById(R.id.btn_friends_homeactivity).performClick();
		// Advances the main looper half a second so work posted by the click, including delayed
		// work, runs before next reads the started hub screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Activity hub = next(main);
		hub.findViewById(R.id.btn_dynamic).performClick();
		AppTest.settle();
		hub.findViewById(R.id.rl_dongyouquan).performClick();
		FindActivity feed = (FindActivity) next(hub);
		feed.findViewById(R.id.tv_done).performClick();
		// tv_done opens a chooser dialog, and tv_album takes the album path, which asks for
		// permissions before starting the album.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		// 相册要相机和存储权限，用户允许
		String[] asked = Shadows.shadowOf(feed).getLastRequestedPermission().requestedPermissions;
		// The grant is recorded on the shadow application and onRequestPermissionsResult is then
		// called by hand with the last request's code, which is what makes the feed go on to start
		// the album.
		Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked);
		feed.onRequestPermissionsResult(Shadows.shadowOf(feed).getLastRequestedPermission().requestCode, asked,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		AlbumActivity album = (AlbumActivity) next(feed);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// One grid cell per seeded photo, so the count must match the 3 registered in
		// cameraPhotos.
		assertEquals(3, grid.getAdapter().getCount());
		// Selects the first and third cells, so btn_num should then read "2".
		grid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
		grid.getChildAt(2).findViewById(R.id.toggle_button).performClick();
		assertEquals("2", ((TextView) album.findViewById(R.id.btn_num)).getText().toString());
		album.findViewById(R.id.tv_ok).performClick();

		PublishPictureActivity publish = (PublishPictureActivity) next(album);
		// The publish grid's adapter reports 3 entries for the 2 chosen pictures, one more than
		// the selection.
		assertEquals(3, ((GridView) publish.findViewById(R.id.gv_pictures)).getAdapter().getCount());
		((EditText) publish.findViewById(R.id.et_input)).setText("周末跑了十公里");
		GridView interests = (GridView) publish.findViewById(R.id.gv_interestlist);
		// Picks the first interest item; the stored post's type is later expected to be "1".
		interests.performItemClick(interests.getChildAt(0), 0, 0);
		publish.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		// isFinishing being true shows the publish screen closed itself once the post was sent.
		assertTrue(publish.isFinishing());

		// The new post is looked up by the ddh_id the first account posts under, and exactly one
		// row must exist.
		List<JSONObject> posts = store().findAll("dyq_bodys", "ddh_id", "10001");
		assertEquals(1, posts.size());
		assertEquals("周末跑了十公里", posts.get(0).getString("dyq_content"));
		assertEquals("1", posts.get(0).getString("type"));
		assertEquals(2, posts.get(0).getJSONArray("photos").size());
		// 发布后动友圈刷新，新动态在最前
		View first = row(feed, 0);
		assertEquals("周末跑了十公里", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		// The row's picture grid must hold exactly the 2 selected photos, not the extra entry the
		// publish grid showed.
		assertEquals(2, ((GridView) first.findViewById(R.id.gv_pictures)).getAdapter().getCount());
	}

	@Test
	public void aFriendsPostShowsInMyFeed() throws Exception {
		// Friendship rows in both directions let user 10002 see posts by 10001.
		FeedTesting.friends("10001", "10002");
		// With one picture, the row is expected to show iv_picture.
		String dyqId = FeedTesting.post("10001", "今天的篮球赛赢了", 1);
		FeedTesting.start("13800000002");
		View first = row(openFeed(), 0);
		assertEquals("张三", text(first, R.id.tv_name));
		assertEquals("今天的篮球赛赢了", text(first, R.id.tv_content));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_picture).getVisibility());
		// 别人的动态没有删除
		assertEquals(View.GONE, first.findViewById(R.id.tv_delete).getVisibility());
		// post returned the dyqId the store assigned on insert, and it must match the stored row
		// found by author.
		assertEquals(dyqId, store().find("dyq_bodys", "ddh_id", "10001").getString("dyqId"));
	}

	@Test
	public void likesAFriendsPost() throws Exception {
		FeedTesting.friends("10001", "10002");
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		FeedTesting.start("13800000002");
		FindActivity feed = openFeed();
		// rl_zan is the like control on the first row.
		row(feed, 0).findViewById(R.id.rl_zan).performClick();
		AppTest.settle();
		// The row is fetched again after settling, because the list may replace its child views
		// once the like is applied.
		View first = row(feed, 0);
		// Compares the resource id the shadow drawable was created from, confirming the pressed
		// like icon is shown.
		assertEquals(R.drawable.icon_zan_dongyouquan_new_pressed,
				Shadows.shadowOf(((ImageView) first.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());
		assertEquals("李四", text(first, R.id.tv_zan_name));
		// The like is stored in dyq_zans under the post's dyqId, with the liker's id in ddhId.
		assertEquals("10002", store().find("dyq_zans", "dyqId", dyqId).getString("ddhId"));
	}

	@Test
	public void commentsOnAFriendsPost() throws Exception {
		FeedTesting.friends("10001", "10002");
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		FeedTesting.start("13800000002");
		FindActivity feed = openFeed();
		// rl_comment does not open a new screen; it shows the input field included at the bottom
		// of the feed.
		row(feed, 0).findViewById(R.id.rl_comment).performClick();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.include_inputfield).getVisibility());
		((EditText) feed.findViewById(R.id.et_input)).setText("加油！");
		feed.findViewById(R.id.tv_send).performClick();
		AppTest.settle();
		// The first comment line shows the commenter's name, a full-width colon and the text.
		assertEquals("李四：加油！", ((TextView) commentLine(row(feed, 0), 0)).getText().toString());
		JSONObject c = store().find("dyq_comments", "dyqId", dyqId);
		// Comment rows keep the author under ddh_id, unlike the ddhId key used by likes.
		assertEquals("10002", c.getString("ddh_id"));
		assertEquals("加油！", c.getString("content"));

		// 张三收到推送：动友圈上有一条新消息，点开是李四的评论
		FeedTesting.closeAll();
		FeedTesting.start("13800000001");
		feed = openFeed();
		View badge = feed.findViewById(R.id.rl_msg);
		// The badge counts one unread item, the comment just sent.
		assertTrue(badge.isShown());
		assertEquals("1", text(badge, R.id.tv_msg_num));
		badge.performClick();
		AppTest.settle();
		ListView messages = (ListView) feed.findViewById(R.id.lv_message);
		// The message row is built directly with the adapter's getView, so the check does not
		// depend on the list having laid out children.
		View notice = messages.getAdapter().getView(0, null, messages);
		assertEquals("李四", text(notice, R.id.name));
		assertEquals("加油！", text(notice, R.id.message));
	}

	@Test
	public void repliesToACommentByName() throws Exception {
		FeedTesting.friends("10001", "10002");
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		// comment returns the commonId the store assigned; the reply's replyId is later expected
		// to equal it.
		String commentId = FeedTesting.comment(dyqId, "10002", "跑了多远？");
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		// Clicking another user's comment line starts a reply, and the input hint names the user
		// being answered.
		commentLine(row(feed, 0), 0).performClick();
		EditText input = (EditText) feed.findViewById(R.id.et_input);
		assertEquals("回复李四:", input.getHint().toString());
		input.setText("五公里");
		feed.findViewById(R.id.tv_send).performClick();
		AppTest.settle();
		// The reply becomes the second comment line, index 1, written as author, reply word,
		// target, colon and text.
		assertEquals("张三回复李四：五公里", ((TextView) commentLine(row(feed, 0), 1)).getText().toString());
		// The reply is found by its content, and its replyId must link it to the comment it
		// answers.
		assertEquals(commentId, store().find("dyq_comments", "content", "五公里").getString("replyId"));
	}

	@Test
	public void deletesMyCommentAndThenMyPost() throws Exception {
		// No friendship is seeded because the viewer is the post's own author.
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		FeedTesting.comment(dyqId, "10001", "补充：配速五分半");
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		// 点自己的评论：删除
		commentLine(row(feed, 0), 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		AppTest.settle();
		// With its only comment deleted, the row hides the whole layout_comment container.
		assertEquals(View.GONE, row(feed, 0).findViewById(R.id.layout_comment).getVisibility());
		assertEquals(null, store().find("dyq_comments", "dyqId", dyqId));

		// Deleting the post goes through an AlertDialog, confirmed with its positive button.
		row(feed, 0).findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// posts leaves out headers and footers, so 0 means no post rows remain in the list.
		assertEquals(0, posts((ListView) feed.findViewById(R.id.list_dynamic)));
		assertEquals(null, store().find("dyq_bodys", "dyqId", dyqId));
	}

	@Test
	public void opensAPictureFullScreenAndZoomsIn() throws Exception {
		// Two pictures make the row show a picture grid.
		FeedTesting.post("10001", "风景", 2);
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		GridView pictures = (GridView) row(feed, 0).findViewById(R.id.gv_pictures);
		// Clicks the second picture, position 1, so the viewer should open on page 2 of 2.
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		final DetailBigImageActivity big = (DetailBigImageActivity) next(feed);
		final ViewPager pager = (ViewPager) big.findViewById(R.id.pager);
		// The pager's adapter is set only after the viewer has loaded, so the test waits for it
		// before reading the page.
		AppTest.waitFor(() -> pager.getAdapter() != null);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(big.getWindow().getDecorView(), R.id.tv_page));
		// Takes the second pager child as the shown image; a non-zero width shows it was laid out
		// and can take touches.
		SubsamplingScaleImageView image = (SubsamplingScaleImageView) pager.getChildAt(1);
		assertTrue(image.getWidth() > 0);
		// 双击放大
		long t = SystemClock.uptimeMillis();
		// Two taps at the same point, each lasting 50 ms and starting 150 ms apart, form a double
		// tap.
		image.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		// Scale is read after the first tap, so only the second tap of the double tap is measured.
		float before = image.getScale();
		image.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(image.getScale() > before);
	}

	@Test
	public void publishesAPhotoJustTaken() throws Exception {
		FeedTesting.start("13800000001");
		// Granting the camera permission up front lets tv_photo start the camera without a
		// permission request.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		FindActivity feed = openFeed();
		feed.findViewById(R.id.tv_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// The camera is started for a result, and its EXTRA_OUTPUT names where the photo has to be
		// written.
		Intent camera = Shadows.shadowOf(feed).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// 相机把照片存到请求的位置
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output file's parent directory is created first so the write does not fail.
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), FeedTesting.png(0xcc8833));
		// Returns RESULT_OK to the feed, which then starts the publish screen for the photo.
		Shadows.shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, null);
		PublishPictureActivity publish = (PublishPictureActivity) next(feed);
		publish.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		assertTrue(publish.isFinishing());
		// The one captured photo must be stored as a single entry in photos.
		assertEquals(1, store().find("dyq_bodys", "ddh_id", "10001").getJSONArray("photos").size());
	}

	@Test
	public void publishesTextOnly() throws Exception {
		FeedTesting.start("13800000001");
		// 之前选过又放弃的图片不随文字发布
		ImageItem left = new ImageItem();
		left.setImagePath(File.createTempFile("left", ".png").getPath());
		Files.write(new File(left.getImagePath()).toPath(), FeedTesting.png(0x888888));
		Bimp.tempSelectBitmap.add(left);
		FindActivity feed = openFeed();
		feed.findViewById(R.id.tv_done).performClick();
		// tv_text picks the text-only publish path.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_text).performClick();
		Activity publish = next(feed);
		((EditText) publish.findViewById(R.id.et_input)).setText("今晚约球");
		publish.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		assertTrue(publish.isFinishing());
		assertEquals("今晚约球", text(row(feed, 0), R.id.tv_content));
		// Zero photos shows the planted image was not sent with the post.
		assertEquals(0, store().find("dyq_bodys", "ddh_id", "10001").getJSONArray("photos").size());
	}

	@Test
	public void myPostsOpenFromMyPersonalFeed() throws Exception {
		// Two posts by the same user; the later one, with a comment from 10002, is opened below.
		FeedTesting.post("10001", "游泳一千米", 0);
		String dyqId = FeedTesting.post("10001", "骑行", 2);
		FeedTesting.comment(dyqId, "10002", "好快");
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		// 动友圈顶部自己的头像
		feed.findViewById(R.id.iv_head).performClick();
		// Tapping the head picture started the personal feed for the signed-in user.
		PersonalDynamicActivity mine = (PersonalDynamicActivity) next(feed);
		ListView list = (ListView) mine.findViewById(R.id.list_dynamic);
		assertEquals("张三", text(mine.getWindow().getDecorView(), R.id.tv_title));
		// posts counts only post rows, so it must equal both seeded posts.
		assertEquals(2, posts(list));
		// Child 2 and position 2 are expected to be the later-seeded post; clicking it fills the
		// sc_teamdetail pane.
		View first = list.getChildAt(2);
		list.performItemClick(first, 2, 2);
		AppTest.settle();
		View detail = mine.findViewById(R.id.sc_teamdetail);
		assertEquals("骑行", text(detail, R.id.tv_content));
		ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		// The detail shows the one seeded comment, so sending another must raise the count to 2.
		assertEquals(1, comments.getAdapter().getCount());
		// 在详情里评论，再删除这条动态
		((EditText) mine.findViewById(R.id.et_input)).setText("明天继续");
		mine.findViewById(R.id.tv_send).performClick();
		AppTest.settle();
		assertEquals(2, comments.getAdapter().getCount());
		detail.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.settle();
		// After deletion the post is gone from the store, and only the first seeded post is left
		// in the list.
		assertEquals(null, store().find("dyq_bodys", "dyqId", dyqId));
		assertEquals(1, posts(list));
	}

	/**
	 * Reads a view's text as a String; the id must name a TextView present under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
