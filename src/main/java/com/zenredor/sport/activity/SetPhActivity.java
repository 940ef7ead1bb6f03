/*
 * Settings screen that turns chat alerts on or off and manages a server-side "near" flag. The
 * notification, sound and vibrate switches read and write one EMChatOptions object taken from
 * EMChatManager. Each switch pushes the object back to the manager and saves the new value through
 * PreferenceUtils, and its image mirrors that value. The near switch starts from a server query
 * made in onBindData and changes only after the server accepts a request. The click handlers use
 * chatOptions and tool, which onBindData assigns.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.utils.PreferenceUtils;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.SetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhActivity extends BaseActivity {

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.near_ly)
	private RelativeLayout ly_near;
	@XML(id = R.id.black_ly)
	private RelativeLayout ly_black;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.accept_ly)
	private RelativeLayout ly_accept;
	@XML(id = R.id.ring_ly)
	private RelativeLayout ly_ring;
	@XML(id = R.id.ver_ly)
	private RelativeLayout ly_ver;
	@XML(id = R.id.near_v)
	private View v_near;
	@XML(id = R.id.accept_v)
	private View v_accept;
	@XML(id = R.id.ring_v)
	private View v_ring;
	@XML(id = R.id.ver_v)
	private View v_ver;

	/**
	 * One options object is fetched in onBindData and then changed in place by every toggle. Each
	 * change is applied again with setChatOptions, so the manager and the switch images stay in
	 * step.
	 */
	private EMChatOptions chatOptions;
	private WaitDialog d_wait;
	/**
	 * Stays false until getNearStatus gets a successful reply. setNearStatus sends the opposite of
	 * this value and flips it only when the server answers with code "0000".
	 */
	private boolean show_near;
	private SetTools tool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_set_ph);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		chatOptions = EMChatManager.getInstance().getChatOptions();
		tool = new SetTools(this);
		// Each switch shows turn_on when its option is true and turn_off when it is false, so the
		// screen opens showing the stored state.
		if (chatOptions.getNotificationEnable())
			v_accept.setBackgroundResource(R.drawable.turn_on);
		else
			v_accept.setBackgroundResource(R.drawable.turn_off);
		if (chatOptions.getNoticedBySound())
			v_ring.setBackgroundResource(R.drawable.turn_on);
		else
			v_ring.setBackgroundResource(R.drawable.turn_off);
		if (chatOptions.getNoticedByVibrate())
			v_ver.setBackgroundResource(R.drawable.turn_on);
		else
			v_ver.setBackgroundResource(R.drawable.turn_off);
		// The dialog is attached to ly_main. getNearStatus never shows it, but it hides it on
		// either outcome.
		d_wait = new WaitDialog(context());
		d_wait.addTo(ly_main);
		// Asynchronous: show_near and the near image are set only when the response arrives, so
		// until then the near switch keeps its layout default.
		getNearStatus();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		v_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each toggle reads the current value, writes its opposite into chatOptions,
				// applies the options to the manager, saves the same value in preferences, then
				// swaps the image. Reading from chatOptions rather than from the image keeps
				// repeated taps consistent.
				if (chatOptions.getNotificationEnable()) {
					chatOptions.setNotificationEnable(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgNotification(false);
					SportApplication.getInstance().setTag();
					v_accept.setBackgroundResource(R.drawable.turn_off);
				} else {
					chatOptions.setNotificationEnable(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgNotification(true);
					SportApplication.getInstance().setTag();
					v_accept.setBackgroundResource(R.drawable.turn_on);
				}
			}

		});
		v_ring.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the notification switch. SetTools also receives the new sound
				// value, and SportApplication.setTag is not called here.
				if (chatOptions.getNoticedBySound()) {
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgSound(false);
					v_ring.setBackgroundResource(R.drawable.turn_off);
					tool.setSound(false);
				} else {
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgSound(true);
					v_ring.setBackgroundResource(R.drawable.turn_on);
					tool.setSound(true);
				}
			}

		});
		v_ver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Vibrate follows the same pattern, but it neither calls SetTools nor
				// SportApplication.setTag.
				if (chatOptions.getNoticedByVibrate()) {
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgVibrate(false);
					v_ver.setBackgroundResource(R.drawable.turn_off);
				} else {
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					PreferenceUtils.getInstance(context())
							.setSettingMsgVibrate(true);
					v_ver.setBackgroundResource(R.drawable.turn_on);
				}
			}
		});

		v_near.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNearStatus();
			}
		});

		ly_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context(), BlackListActivity.class));
			}
		});
	}

	/**
	 * Sends 0 when the near flag is currently on and 1 when it is off. For example, with show_near
	 * false the request carries 1, and a "0000" reply turns the image on and sets show_near to
	 * true. Any other code shows the server's msg and leaves the flag and the image as they were.
	 */
	private void setNearStatus() {
		d_wait.show();
		service.setNear(SportApplication.user.getString("ddhid"),
				show_near ? 0 : 1, new OnWebCallback() {

					@Override
					public void onException() {
						// On a network failure the dialog is hidden and show_near is left
						// untouched, so the next tap sends the same request again.
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						if (obj.getString("code").equals("0000")) {
							Log.e("", obj.toString());
							if (show_near) {
								v_near.setBackgroundResource(R.drawable.turn_off);
								show_near = false;
							} else {
								v_near.setBackgroundResource(R.drawable.turn_on);
								show_near = true;
							}
						} else
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Reads the server's near flag as the boolean "data" field. On a non-"0000" code the flag
	 * stays false and the server's msg is shown.
	 */
	private void getNearStatus() {
		service.getNearStatus(SportApplication.user.getString("ddhid"),
				new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						if (obj.getString("code").equals("0000")) {
							show_near = obj.getBoolean("data");
							if (show_near)
								v_near.setBackgroundResource(R.drawable.turn_on);
							else
								v_near.setBackgroundResource(R.drawable.turn_off);
						} else
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
					}
				});

	}
}
