/*
 * Runs app startup from a launch Activity. start() initialises global settings, copies bundled
 * images to storage, sends requests for interest tags, the city list and news, and schedules
 * navigation. Navigation is scheduled twice: by start() after 2000 ms, and by the city-list
 * callback after 1000 ms on any outcome. The hasGoApp flag lets only the first run open
 * MainActivity or LoginActivity and finish the launch Activity. The version check runs once, right
 * after that navigation. The Context is cast to Activity in several places, so it must be one.
 */
package com.zenredor.sport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.FlashVersionActivity;
import com.zenredor.sport.activity.LoginActivity;
import com.zenredor.sport.activity.MainActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitTools {
	private Handler handler;
	private Context context;
	private SQLite sqlite;
	/**
	 * Set by the first navigation so that the later posted runnable does nothing. It is only
	 * touched inside runnables posted to the handler.
	 */
	private boolean hasGoApp = false;

	public InitTools(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		sqlite = new SQLite(context, "sport_db");
	}

	/**
	 * Const.init runs before copyPics, which builds its paths from Const.PATH_IMG. startApp(false)
	 * is the 2000 ms fallback that still leaves the launch screen if the city callback does not
	 * come.
	 */
	public void start() {
		SystemParams.init((Activity) context);
		Const.init();
		copyPics();
		getCityList();
		getInterstLis();
		getNewsItems();
		startApp(false);
	}

	private void getInterstLis() {
		new WebService(context).getInterestList(new OnWebCallback() {

			@Override
			public void onException() {

			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				String code = obj.getString("code");
				// Only code "0000" stores the interest list, as the JSON text of the data array,
				// in the current user's SetTools preferences. Other codes and exceptions leave the
				// stored list unchanged.
				if (code.equals("0000")) {
					SetTools setTools = new SetTools(context);
					JSONArray arr = obj.getJSONArray("data");
					setTools.setInterstLis(arr.toString());
				}
			}
		});
	}

	private void getVersion() {
		new WebService(context).getVersion(new OnWebCallback() {

			@Override
			public void onException() {
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				String code = obj.getString("code");
				// Code "1012" opens FlashVersionActivity with the whole response as the DATA
				// extra; any other code does nothing.
				if (code.equals("1012")) {
					Intent intent = new Intent(context, FlashVersionActivity.class);
					intent.putExtra("DATA", obj.toString());
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}
			}
		});
	}

	private void copyPics() {
		// Each raw resource is copied only when its file is missing, so existing copies are never
		// overwritten. Names are case-sensitive, so laucher2.JPG and laucher2.jpg are different
		// files.
		if (!new File(Const.PATH_IMG + "logo.jpg").exists()) {
			Tools.copyResToSdcard(context, R.raw.logo, "logo.jpg",
					Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "laucher1.jpg").exists()) {
			Tools.copyResToSdcard(context, R.raw.laucher1, "laucher1.jpg",
					Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "laucher2.JPG").exists()) {
			Tools.copyResToSdcard(context, R.raw.laucher2, "laucher2.JPG",
					Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "laucher3.JPG").exists()) {
			Tools.copyResToSdcard(context, R.raw.laucher3, "laucher3.JPG",
					Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "group_icon.png").exists()) {
			Tools.copyResToSdcard(context, R.raw.group_icon, "group_icon.png",
					Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "public_account_logo_min.png").exists()) {
			Tools.copyResToSdcard(context, R.raw.public_account_logo_min,
					"public_account_logo_min.png", Const.PATH_IMG);
		}
		if (!new File(Const.PATH_IMG + "dadong_logo_min.png")
				.exists()) {
			Tools.copyResToSdcard(context, R.raw.dadong_logo_min,
					"dadong_logo_min.png", Const.PATH_IMG);
		}
	}

	private void getCityList() {
		SQLite sqlite = new SQLite(context, "sport_db");
		// The time read from the database goes with the request, and the callback below replaces
		// it with the new datelong after a "0000" reply.
		new WebService(context).getCityArea(sqlite.getCityFlashTime(), callback);
	}

	private void getNewsItems() {
		Tools.loadNewsItem(context, null);
	}

	/**
	 * Every outcome ends in startApp(true), so a failed or rejected city request still leads to
	 * navigation after 1000 ms.
	 */
	private OnWebCallback callback = new OnWebCallback() {

		@Override
		public void onException() {
			startApp(true);
		}

		@Override
		public void onCallback(JSONObject obj) throws JSONException {
			String code = obj.getString("code");
			if (!code.equals("0000")) {
				startApp(true);
			} else {
				// The old areas are cleared and the new datelong is stored before any rows are
				// inserted, so the stored time is already updated even if insertion stops partway.
				sqlite.clearArae();
				JSONObject js = obj.getJSONObject("data");
				sqlite.insertCityFlashTime(js.getString("datelong"));
				JSONArray arr = js.getJSONArray("list");
				insertCity(arr);
				// insertCity only starts a thread, so navigation can be scheduled, and can run,
				// before all rows are written.
				startApp(true);
			}
		}

	};

	private void insertCity(final JSONArray arr) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject js = arr.getJSONObject(i);
						String name = js.getString("MC");
						String id = js.getString("ID");
						// The four municipalities get is_pro 0, and their areas are nested one
						// level deeper (see insertMunicipalities). Every other entry is treated as
						// a province with is_pro 1.
						int is_pro = 1;
						if (name.equals("北京市") || name.equals("天津市")
								|| name.equals("上海市") || name.equals("重庆市")) {
							insertMunicipalities(id, js.getJSONArray("list"));
							is_pro = 0;
						} else {
							insertProvince(id, js.getJSONArray("list"));
						}
						// The city row is written after its areas. A JSONException ends the whole
						// loop, and rows already written stay.
						sqlite.insertCityName(name, id, is_pro);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	private void insertMunicipalities(String id, JSONArray arr)
			throws JSONException {
		for (int i = 0; i < arr.length(); i++) {
			// Each element holds its own list, and only those inner entries are stored, all under
			// the municipality's id.
			JSONArray arr1 = arr.getJSONObject(i).getJSONArray("list");
			for (int j = 0; j < arr1.length(); j++) {
				JSONObject js = arr1.getJSONObject(j);
				sqlite.insertArea(id, js.getString("MC"), js.getString("ID"));
			}
		}
	}

	private void insertProvince(String id, JSONArray arr) throws JSONException {
		for (int i = 0; i < arr.length(); i++) {
			JSONObject js = arr.getJSONObject(i);
			// The province's direct children become its areas, stored under the province id.
			sqlite.insertArea(id, js.getString("MC"), js.getString("ID"));
		}

	}

	public void startApp(boolean hasnet) {
		// 2000 ms when called from start(), and 1000 ms when called from the city callback.
		long delayMillis = 2000;
		if (hasnet) {
			delayMillis = 1000;
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity();
			}
		}, delayMillis);
	}

	private void startActivity() {
		// Stops the second scheduled run from navigating again.
		if (!hasGoApp) {
			hasGoApp = true;
			// A logged-in user goes to MainActivity, and the device info is then sent with the
			// user's ddhid; otherwise the user goes to LoginActivity. Both branches finish the
			// launch Activity.
			if (!SportApplication.user.isNull()) {
				context.startActivity(new Intent(context, MainActivity.class));
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
				new WebService(context).sendDeviceInfo(SportApplication.user
						.getString("ddhid"));
			} else {
				context.startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
			}
			// Runs once, after either branch.
			getVersion();
		}
	}

}
