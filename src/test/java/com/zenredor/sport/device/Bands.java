/*
 * Test helpers that stand in for a wristband. reset() clears the band SDKs' singleton instances
 * and static flags and takes every simulated band out of range, so each test starts clean. didi()
 * and sharkey() put a band in range, and scan() hands the bands in range to whatever BLE scan
 * callbacks the app has registered. connect() goes through the app's LaserCardutil and blocks
 * until the Calls listener sees a connect result of 1. The remaining helpers build step records
 * and sleep levels, open or follow activities under Robolectric, and read texts back out of views.
 */
package com.zenredor.sport.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendaza.library.BluetoothLeManager;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportDeviceAlarmInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SetAlarmEntity;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.Comm;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.Band;
import ralvidex.LaserMemberCardOperator;

/** The wristband stand-ins for a test, and the app's band singletons cleared between tests. */
final class Bands {

	/**
	 * Other tests derive from these MACs: RecordRulesTest's table name drops the colons, and the
	 * backend is expected to keep the lowercase, colon-free form as bracelet_id.
	 */
	static final String DIDI_MAC = "F4:06:A5:00:00:01";
	static final String SHARKEY_MAC = "C0:11:22:33:44:55";

	private Bands() {
	}

	/** Forgets the band SDKs' singletons (they hold an earlier test's context) and takes every band out of range. */
	static void reset() throws Exception {
		// Each of these classes holds its own instance in a static field, and that instance keeps
		// the context of whichever test created it.
		for (Class<?> c : new Class<?>[] {LaserCardutil.class, BluetoothLeManager.class, SharkeyFuncImpl.class,
				LaserMemberCardOperator.class, PreferenceManager.class}) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				// Only static fields typed as the class itself are matched, which are the
				// singleton instances; other statics are left alone, which is why Comm and
				// SportApplication are reset by hand below.
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					// The instance fields may be private, so access is opened before writing null
					// into them.
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Comm.isInit = false;
		Comm.CURRENT_DEVICE = null;
		SportApplication.isConnected = false;
		// Without this, bands made in an earlier test would still show up in this test's scan().
		Band.clearNearby();
	}

	/** A step record today: count steps of type, starting minutes after midnight, lasting minutes. */
	static long[] record(int count, int type, int startMinute, int minutes) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Midnight today in the default time zone; set() leaves the current milliseconds in place,
		// and the division by 1000 below discards them.
		c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DATE), 0, 0, 0);
		// Times are epoch seconds. For example, startMinute 60 with minutes 30 gives midnight+3600
		// to midnight+5400; a negative startMinute reaches back into yesterday, and -60 gives
		// 23:00 the night before.
		long start = c.getTimeInMillis() / 1000 + startMinute * 60L;
		// Layout is {count, type, start s, end s}; callers read index 2 as the start time in
		// seconds.
		return new long[] {count, type, start, start + minutes * 60L};
	}

	/** What the band SDKs called back with, in order; connect is the last connect result. */
	static class Calls implements DeviceOperationInterface, SportDeviceAlarmInterface {
		/**
		 * The test thread polls this through AppTest.waitFor while SDK callbacks add to it, so a
		 * copy-on-write list is used; entries keep arrival order.
		 */
		final List<Object> got = new CopyOnWriteArrayList<Object>();
		/**
		 * Volatile so the polling thread sees updates. Tests wait for 1 after connecting and for 3
		 * after disconnecting.
		 */
		volatile int connect;

		public void scanResult(Object list) {
		}

		public void connectResult(int result) {
			connect = result;
		}

		public void isConnected(boolean connected) {
		}

		public void notifyPair(int type) {
		}

		public void getAllAlarm(List<SetAlarmEntity> alarms) {
			got.add(alarms);
		}

		public void setAlarmNoticeResult(boolean set) {
			got.add(set);
		}
	}

	/** Connects a band in range through the app's LaserCardutil, as the screens do after a scan. */
	static LaserCardutil connect(Band band, DeviceType type, Calls calls) {
		// This is the same singleton the app uses, and reset() clears it, so each test gets a
		// fresh instance built on the current application.
		LaserCardutil util = LaserCardutil.getInstance(RuntimeEnvironment.getApplication());
		util.setDeviceOperationInterface(calls);
		DeviceEntity e = new DeviceEntity();
		e.setMac(band.mac);
		e.setName(band.name);
		e.setDeviceType(type);
		// Sharkey bands are connected with pair type 1, every other type with 0.
		e.setPairType(type == DeviceType.DEVICE_TYPE_SHARKEY ? 1 : 0);
		util.connectDevice(e);
		// Returns only after connectResult(1) has arrived, so callers can talk to the band at
		// once.
		AppTest.waitFor(() -> calls.connect == 1);
		return util;
	}

	/** Sleep levels, given as pairs (level, count of 5-minute slots). */
	static byte[] levels(int... pairs) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Pairs are read as (level, slots). For example, levels(1, 12, 0, 24) gives twelve bytes
		// of 1 followed by twenty-four bytes of 0; an odd-length argument fails on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			for (int n = 0; n < pairs[i + 1]; n++) {
				out.write(pairs[i]);
			}
		}
		return out.toByteArray();
	}

	/** The screen that from started last, created and settled. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// Runs any startActivity posted to the main looper before the shadow is asked for it.
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the intent off the shadow's queue; if nothing was started it is null and the next
		// line throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// The class comes from the intent's component, so the caller's T is unchecked and a
			// wrong T fails only where the result is used.
			return (T) open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> T open(Class<T> cls, Intent i) {
		// setup() takes the activity through create, start, resume and visible before the app's
		// pending work is settled.
		T a = Robolectric.buildActivity(cls, i).setup().get();
		AppTest.settle();
		return a;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		// Assumes the id exists under v and is a TextView; otherwise this throws.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts shown in a view and its children. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Depth-first, with each text followed by '|'. A row holding TextViews "A" and "B" yields
		// "A|B|", which callers search with contains() to find a row by its label.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static Band didi() {
		return Band.near(DIDI_MAC, "DIDI-B1");
	}

	static Band sharkey() {
		return Band.near(SHARKEY_MAC, "Sharkey-S2");
	}

	/** Lets the app's Bluetooth scan (BLEOperationUtil) see the bands in range, then ends it (5 s). */
	static void scan() {
		// Lets a scan that a click just started register its LeScan callback before the loop below
		// reads the callbacks.
		shadowOf(Looper.getMainLooper()).idle();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
			for (Band b : Band.nearby()) {
				BluetoothDevice d = ShadowBluetoothDevice.newInstance(b.mac);
				shadowOf(d).setName(b.name);
				// Every registered callback hears every band in range, at a fixed RSSI of -60 and
				// with an empty scan record.
				cb.onLeScan(d, -60, new byte[0]);
			}
		}
		// Advances the fake clock, so delayed tasks posted by the scan within those 5 seconds run
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}
}
