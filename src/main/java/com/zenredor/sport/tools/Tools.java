package com.zenredor.sport.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zaltalia.frame.net.OnWebCallback;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.fragment.AllFriendFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版界面共用的小工具：好友与频道的加载、环信登录退出、文件与格式校验
 */
public class Tools {

	private static final String NEWS_ITEM_PREFS = "sport_news_item";
	private static final String KEY_NEWS_ITEM = "news_item";
	private static final String KEY_DATELONG = "datelong";

	/** 频道加载结果 */
	public interface NewsItemLoadFun {
		void loadOver();

		void loadFailed();
	}

	/** 环信登录结果：0 成功，其他失败 */
	public interface login_hx_oper {
		void oper(int flag);
	}

	/**
	 * 把 raw 资源复制到 dir 目录下的 fileName
	 */
	public static void copyResToSdcard(Context context, int resId, String fileName, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(resId);
			out = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 把图片存成 PNG 文件
	 */
	public static void saveFile(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 按生日（yyyy-MM-dd）算周岁，解析不了时返回 -1
	 */
	public static int getAge(String birthday) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
		} catch (ParseException e) {
			return -1;
		} catch (NullPointerException e) {
			return -1;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(date);
		Calendar now = Calendar.getInstance();
		if (birth.after(now)) {
			return -1;
		}
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	/**
	 * 距离（米）的显示文字：不到 1 公里按米，否则按公里保留一位小数
	 */
	public static String getDis(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
	}

	/**
	 * 取服务器上的好友和分组存入本地库，完成后通知好友页刷新
	 */
	public static void loadFriends(final Context context) {
		final SQLite sqlite = new SQLite(context, "sport_db");
		new WebService(context).getFriendList(SportApplication.user.getString("ddhid"), new OnWebCallback() {

			@Override
			public void onException() {
				notifyFriendList(context);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				if (obj.getString("code").equals("0000")) {
					JSONObject data = obj.getJSONObject("data");
					sqlite.insertFriends(data.getJSONArray("all"));
					sqlite.insertGroup(data.getJSONArray("group"));
				}
				notifyFriendList(context);
			}
		});
	}

	private static void notifyFriendList(Context context) {
		Intent intent = new Intent(AllFriendFragment.BROAD);
		intent.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
		context.sendBroadcast(intent);
	}

	/**
	 * 本地存的频道列表（JSON 数组文本），没有时为 null
	 */
	public static String getLocNewsItem(Context context) {
		return context.getSharedPreferences(NEWS_ITEM_PREFS, Context.MODE_PRIVATE).getString(KEY_NEWS_ITEM, null);
	}

	/**
	 * 从服务器取频道列表存到本地；fun 可为 null
	 */
	public static void loadNewsItem(Context context, final NewsItemLoadFun fun) {
		final SharedPreferences share = context.getSharedPreferences(NEWS_ITEM_PREFS, Context.MODE_PRIVATE);
		new WebService(context).getNewsItems(share.getString(KEY_DATELONG, ""), new OnWebCallback() {

			@Override
			public void onException() {
				if (fun != null) {
					fun.loadFailed();
				}
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				if (obj.getString("code").equals("0000")) {
					JSONObject data = obj.getJSONObject("data");
					share.edit().putString(KEY_NEWS_ITEM, data.getJSONArray("list").toString())
							.putString(KEY_DATELONG, data.optString("datelong", "")).commit();
					if (fun != null) {
						fun.loadOver();
					}
				} else if (fun != null) {
					// 没有新数据时沿用本地的
					if (share.getString(KEY_NEWS_ITEM, null) != null) {
						fun.loadOver();
					} else {
						fun.loadFailed();
					}
				}
			}
		});
	}

	/**
	 * 用当前用户（ddhid）和密码登录环信，结果在主线程回调
	 */
	public static void loginHx(Context context, final login_hx_oper oper, String pw) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EMChatManager.getInstance().login(SportApplication.user.getString("ddhid"), pw, new EMCallBack() {

			@Override
			public void onSuccess() {
				EMChatManager.getInstance().loadAllConversations();
				post(0);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				post(1);
			}

			private void post(final int flag) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (oper != null) {
							oper.oper(flag);
						}
					}
				});
			}
		});
	}

	/**
	 * 退出登录：退出环信，清掉本地的用户、好友和分组
	 */
	public static void loginOut(Context context, SportApplication application) {
		EMChatManager.getInstance().logout();
		SQLite sqlite = new SQLite(context, "sport_db");
		sqlite.loginOut();
		SportApplication.user = sqlite.getUser();
	}
}
