/*
 * Lets the user pick pictures and write text, then publishes them as a team moment in two
 * requests. Upload comes first; only a "0000" code leads to the create call. The pictures
 * themselves live in the static Bimp.tempSelectBitmap, which this screen shares with the album and
 * big-image screens. That is why the grid is refreshed on onRestart and on the broadcast rather
 * than being handed the data. The done button stays disabled from the tap until either request
 * fails or the screen finishes. Cancel, back and success all clear the shared selection.
 */
package com.zenredor.sport.coach.team;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.widget.AlbumTeamActivity;
import com.zenredor.sport.coach.team.widget.TeamPublishBigImageActivity;
import com.zenredor.sport.dynamic.PublishPictureActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PublicWay;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布球队风采：文字和所选图片（Bimp.tempSelectBitmap，最多 6 张）。
 * 先上传图片，再用上传返回的 data 作为 content 创建风采，成功后通知风采页刷新。
 */
public class TeamPublishPictureActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to the grid adapter as the most pictures it offers.
	 */
	private static final int MAX_PICTURES = 6;
	private String teamId;
	private EditText et_input;
	private TextView tv_done;
	private PublishPictureActivity.PictureGridAdapter mPictureAdapter;
	private TeamListManager mTeamListManager;

	/** 大图页删除图片后刷新 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The adapter reads Bimp.tempSelectBitmap, so a refresh picks up whatever the other
			// screen removed.
			mPictureAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishpicture);
		teamId = getIntent().getStringExtra("teamId");
		mTeamListManager = new TeamListManager(mContext);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		// This layout is shared with another publish screen, and the list it contains is hidden
		// here.
		findViewById(R.id.gv_interestlist).setVisibility(View.GONE);
		GridView gv_pictures = (GridView) findViewById(R.id.gv_pictures);
		mPictureAdapter = new PublishPictureActivity.PictureGridAdapter(mContext, MAX_PICTURES);
		gv_pictures.setAdapter(mPictureAdapter);
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell just after the last chosen picture is the add cell. For example, with 2
				// pictures, positions 0 and 1 are pictures and position 2 opens the album.
				if (position == Bimp.tempSelectBitmap.size()) {
					// 继续添加图片（球队相册 "11"：完成后回到本页）
					Intent intent = new Intent(mContext, AlbumTeamActivity.class);
					intent.putExtra("whichOne", "11");
					intent.putExtra("teamId", teamId);
					startActivity(intent);
				} else {
					// Any other cell opens that picture large. The picture is chosen by its
					// position in Bimp.tempSelectBitmap.
					Intent intent = new Intent(mContext, TeamPublishBigImageActivity.class);
					intent.putExtra("whichOne", 1);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		// This is unregistered in onDestroy. Both calls must stay paired or the receiver leaks.
		registerReceiver(broadcastReceiver, new IntentFilter("data.broadcast.action"));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the album or the big-image screen shows the changed selection.
		mPictureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			clearSelection();
			finish();
			break;
		case R.id.tv_done:
			// Nothing is sent when no picture is chosen.
			if (Bimp.tempSelectBitmap.size() == 0) {
				ToastUtil.show(mContext, "请选择图片");
				break;
			}
			// The button is disabled to stop a second tap from starting a duplicate upload. Every
			// failure path below turns it back on.
			tv_done.setClickable(false);
			uploadPictures();
			break;
		default:
			break;
		}
	}

	private void uploadPictures() {
		mTeamListManager.uploadTeamMomentPic(UrlDataUtil.createTeamPicture_path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform's default charset.
				String str = new String(responseBody);
				Logger.e("onSuccess", str);
				try {
					JSONObject json = new JSONObject(str);
					// Only code "0000" counts as success. Any other code shows the server's msg
					// and lets the user retry.
					if (json.getString("code").equals("0000")) {
						// The upload's data string is passed on as the content of the new moment,
						// so the create call only happens after a good upload.
						createTeamMoment(json.getString("data"));
					} else {
						tv_done.setClickable(true);
						ToastUtil.show(mContext, json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_done.setClickable(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure shows nothing and just re-enables the button.
				tv_done.setClickable(true);
			}
		});
	}

	private void createTeamMoment(String content) {
		// The text is read from the input at this point, after the upload has finished.
		mTeamListManager.createTeamMoment(UrlDataUtil.createTeamMoment_path, teamId, et_input.getText().toString(),
				content, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						Logger.e("onSuccess", str);
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("code").equals("0000")) {
								ToastUtil.show(mContext, "发布成功");
								// The selection is cleared before the broadcast and before finish,
								// so no other screen sees stale pictures.
								clearSelection();
								// TeamMienFragment 收到后重新读取风采
								sendBroadcast(new Intent("innerReceiver--TeamPublishPicture"));
								finish();
							} else {
								tv_done.setClickable(true);
								ToastUtil.show(mContext, json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							tv_done.setClickable(true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						tv_done.setClickable(true);
					}
				});
	}

	/** 发布或放弃后清空已选图片，并关闭还留着的选图页 */
	private void clearSelection() {
		// These Bimp fields are static, so they would outlive this screen and show up in the next
		// picker if not reset.
		Bimp.tempSelectBitmap.clear();
		Bimp.oneSelectBitmap.clear();
		Bimp.max = 0;
		// Every other screen still in the list is finished. This one is skipped so the caller
		// decides whether it closes.
		for (Activity activity : PublicWay.activityList) {
			if (activity != this) {
				activity.finish();
			}
		}
		PublicWay.activityList.clear();
	}

	@Override
	public void onBackPressed() {
		// Back clears the selection just as cancel does, so pictures are not carried over.
		clearSelection();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
}
