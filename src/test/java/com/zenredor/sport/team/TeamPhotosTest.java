/*
 * Drives the team photo flow under Robolectric. Each test signs a user in, opens team 1's page,
 * taps the add button on the photo fragment and picks camera or album from the dialog. Both then
 * go through publish, which fills the caption, publishes, checks the stored moment and opens the
 * picture full size. The camera test writes a JPEG where the app reads it and hands back the
 * capture result. The album test serves one media row through CursorProvider. What the app sent is
 * checked by reading Backend's store directly.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMienFragment;
import com.zenredor.sport.coach.team.TeamPublishPictureActivity;
import com.zenredor.sport.coach.team.widget.AlbumTeamActivity;
import com.zenredor.sport.coach.team.widget.TeamPublishBigImageActivity;
import com.zenredor.sport.testing.CursorProvider;
import com.zenredor.sport.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

/** Team photos: the captain publishes a picture from the camera or the album on the team's page, and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class TeamPhotosTest {

	@Test
	public void aPhotoFromTheCameraIsPublished() throws Exception {
		// Robolectric reports permissions as denied unless granted, so both tests grant the camera
		// permission before the page opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.tv_mien);
		Teams.click(Teams.fragment(team, TeamMienFragment.class).getView().findViewById(R.id.iv_addmien));
		Teams.click(Teams.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").get(0));

		// 相机把照片存到应用给的文件里
		Intent camera = shadowOf(team).getNextStartedActivityForResult().intent;
		// The capture intent is read from the page's shadow because fragment starts go through the
		// host activity.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The JPEG is written before the result arrives, since the result carries no data intent
		// and the picture has to be on disk by then.
		picture(Constant.TMPFILE);
		shadowOf(team).receiveResult(camera, Activity.RESULT_OK, null);
		// Lets the result handling start the publish screen, so Teams.next can pick it up.
		Teams.settle();
		ListView list = publish(team, Teams.next(team), "周末训练");
		// 队长再删掉它
		Teams.click(list.getAdapter().getView(Teams.positions(list, "周末训练").get(0), null, list).findViewById(R.id.tv_delete));
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		// The moment stays in the store with deleted set to true, so find still returns it.
		assertTrue(Backend.get().store.find("team_moments", "title", "周末训练").getBooleanValue("deleted"));
		// After the confirm, the list no longer shows any row with the caption.
		assertEquals(0, Teams.rows(list, "周末训练"));
	}

	@Test
	public void aPhotoFromTheAlbumIsPublished() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/IMG_1.jpg";
		picture(path);
		// Once CursorProvider is registered under MediaStore.AUTHORITY, any media query the album
		// makes returns this one-row cursor, which points at the JPEG just written.
		CursorProvider.rows = new MatrixCursor(new String[] {Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME});
		CursorProvider.rows.addRow(new Object[] {"1", path, "1", "相机"});
		Robolectric.setupContentProvider(CursorProvider.class, MediaStore.AUTHORITY);
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.tv_mien);
		Teams.click(Teams.fragment(team, TeamMienFragment.class).getView().findViewById(R.id.iv_addmien));
		Teams.click(Teams.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").get(0));
		AlbumTeamActivity album = Teams.next(team);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// Toggling the first cell selects the only image. tv_ok then starts the publish screen
		// from the album, so the next screen is looked up on the album, not the page.
		Teams.click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button));
		Teams.click(album, R.id.tv_ok);
		publish(team, Teams.next(album), "新队服");
	}

	/** Writes the text and publishes; the team's photo page then shows it (its list returned). */
	private static ListView publish(TeamDetailActivity team, TeamPublishPictureActivity publish, String text) {
		((EditText) publish.findViewById(R.id.et_input)).setText(text);
		// Teams.click settles, so the upload and its toast are done before the checks.
		Teams.click(publish, R.id.tv_done);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());

		// The check reads the first of team 1's moments, so it expects no earlier moment for that
		// team in the store.
		List<JSONObject> moments = Backend.get().store.findAll("team_moments", "teamId", "1");
		assertEquals(text, moments.get(0).getString("title"));
		assertEquals(1, moments.get(0).getJSONArray("photos").size());
		// 风采页收到通知，重新读取；点开照片看大图
		ListView list = (ListView) Teams.fragment(team, TeamMienFragment.class).getView().findViewById(R.id.lv_mien);
		// The fragment reloads when notified, so the row may come only after several looper turns.
		Teams.waitForRow(list, text);
		GridView photos = (GridView) list.getAdapter().getView(Teams.positions(list, text).get(0), null, list).findViewById(R.id.gv_image);
		// Position 0 and id 0 stand for the one photo of the row. Its click starts the big-image
		// screen from the team page.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		TeamPublishBigImageActivity big = Teams.next(team);
		// One photo was published, so the pager holds exactly one page.
		assertEquals(1, ((ViewPager) big.findViewById(R.id.pager)).getAdapter().getCount());
		return list;
	}

	private static void picture(String path) throws Exception {
		// A 400×300 solid green bitmap compressed as a quality-90 JPEG gives the app a real image
		// file to decode.
		Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(path);
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
