package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMienFragment;
import com.zenredor.sport.coach.team.TeamPublishPictureActivity;
import com.zenredor.sport.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

/** Team photos: the captain takes a picture and publishes it on the team's page. */
@RunWith(RobolectricTestRunner.class)
public class TeamPhotosTest {

	@Test
	public void aPhotoFromTheCameraIsPublished() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.tv_mien);
		View mien = Teams.fragment(team, TeamMienFragment.class).getView();
		Teams.click(mien.findViewById(R.id.iv_addmien));
		Teams.click(Teams.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").get(0));

		// 相机把照片存到应用给的文件里
		Intent camera = shadowOf(team).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(Constant.TMPFILE);
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(team).receiveResult(camera, Activity.RESULT_OK, null);
		Teams.settle();

		TeamPublishPictureActivity publish = Teams.next(team);
		((EditText) publish.findViewById(R.id.et_input)).setText("周末训练");
		Teams.click(publish, R.id.tv_done);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());

		List<JSONObject> moments = Backend.get().store.findAll("team_moments", "teamId", "1");
		assertEquals("周末训练", moments.get(0).getString("title"));
		assertEquals(1, moments.get(0).getJSONArray("photos").size());
		// 风采页收到通知，重新读取
		Teams.waitForRow((ListView) mien.findViewById(R.id.lv_mien), "周末训练");
	}
}
