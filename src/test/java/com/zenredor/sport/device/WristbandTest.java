/*
 * End-to-end tests of the wristband features under Robolectric. They cover binding a Sharkey or a
 * Didi band through ConnectShouHuanActivity, syncing today's steps to the main screen, the backend
 * and SportDatasActivity, and turning Sharkey sleep levels into a night. They also cover listing
 * days in SportRecordsActivity, keeping one band's days after a second band is connected, setting
 * an alarm through CustomFastfoxProvider, and disconnecting. Each test clears the band singletons
 * and signs in first. bind() and pick() share the scan, pick and agree steps of the bind screen,
 * and the backend rows are looked up under ddhid 10001.
 */
package com.zenredor.sport.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solvavio.cn.bluetooth.CustomFastfoxProvider;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.AlarmNoticeEntity;
import com.solvavio.cn.entity.SetAlarmEntity;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.SPUtils;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.SportRecordsActivity;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.shouhuan.ConnectShouHuanActivity;
import com.zenredor.sport.shouhuan.SportDatasActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import device.Band;

/** The wristband jobs: bind a band of each type, sync steps and sleep to the dashboard and sport data. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class WristbandTest {

	@Before
	public void setUp() throws Exception {
		Bands.reset();
		AppTest.signIn("13800000001");
	}

	@Test
	public void bindsASharkeyBandFromThePersonalCentre() throws Exception {
		Band band = Bands.sharkey();
		// A second band is put in range so the bind screen has to pick the right row by its label.
		Bands.didi();
		Activity main = StartProgram.start();
		main.findViewById(R.id.btn_mine_homeactivity).performClick();
		// Bands.next follows each screen the click started, from the main screen to the personal
		// centre and then to the bind screen.
		Activity mine = Bands.next(main);
		mine.findViewById(R.id.tv_shouhuan_personalcenter).performClick();
		ConnectShouHuanActivity connect = Bands.next(mine);
		bind(connect, "握奇手环");
		assertTrue(ShadowToast.showedToast("请敲击手环确认绑定"));
		assertTrue(band.bound);
		// The backend keeps the MAC in lowercase without colons.
		assertEquals("c01122334455", Backend.get().store.find("bracelets", "ddhid", "10001").getString("bracelet_id"));
		// bind() only peeked at the started intent, so it is still queued here.
		assertEquals(SportDatasActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindsADidiBand() throws Exception {
		Band band = Bands.didi();
		bind(Bands.open(ConnectShouHuanActivity.class), "敏狐滴滴手环");
		assertTrue(ShadowToast.showedToast("请在手环设备上确认绑定"));
		assertTrue(band.bound && band.connected);
		// The battery value reported by the simulated band is saved in SPUtils under this key.
		assertEquals("80", SPUtils.get(Comm.context, "didiDeviceBattery", ""));
		assertEquals(Bands.DIDI_MAC, PreferenceManager.getInstance().getConnectedDevice());
		assertEquals("f406a5000001", Backend.get().store.find("bracelets", "ddhid", "10001").getString("bracelet_id"));

		// 已绑定的手环再选一次：不再问协议，直接连上
		ConnectShouHuanActivity again = Bands.open(ConnectShouHuanActivity.class);
		pick(again, "敏狐滴滴手环");
		AppTest.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertFalse(ShadowToast.showedToast("只能绑定一个手环设备！"));
	}

	/** Scans, picks the band labelled type, agrees to the binding terms and waits for the next screen. */
	private static void bind(ConnectShouHuanActivity connect, String type) {
		pick(connect, type);
		connect.findViewById(R.id.btn_agree).performClick();
		// Peeks rather than takes, so callers can still read the started activity afterwards.
		AppTest.waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.showedToast("连接成功"));
	}

	/** Scans and picks the band labelled type. */
	private static void pick(ConnectShouHuanActivity connect, String type) {
		connect.findViewById(R.id.btn_scan).performClick();
		Bands.scan();
		ListView list = (ListView) connect.findViewById(R.id.device_list);
		for (int i = 0; i < list.getCount(); i++) {
			// Every row whose texts contain the label is clicked; if none matches, nothing is
			// clicked and the later waits time out in AppTest.
			if (Bands.texts(list.getChildAt(i)).contains(type)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		AppTest.settle();
	}

	@Test
	public void syncsTodaysStepsToTheDashboardAndSportData() throws Exception {
		Band band = Bands.didi();
		// The band is already bound and saved as the connected device, so starting the app and
		// scanning is enough to sync it.
		band.bound = true;
		band.steps.add(Bands.record(1000, 1, 60, 20));
		band.steps.add(Bands.record(500, 2, 90, 5));
		PreferenceManager.getInstance().setConnectedDevice(Bands.DIDI_MAC);
		Activity main = StartProgram.start();
		Bands.scan();
		// 1000 walking and 500 running steps are summed into one count.
		AppTest.waitFor(() -> Bands.text(main, R.id.tv_steps).equals("1500 步"));
		// 身高175cm：走路 65×1000×175/17000=669米，跑步 86×500×175/17000=442米
		assertEquals("1.111 公里", Bands.text(main, R.id.tv_step_distance));
		AppTest.settle();
		JSONObject today = Backend.get().store.findAll("bracelet_days", "ddhid", "10001").get(2);
		// walk_steps holds the combined 1500, the running steps included.
		assertEquals("1500", today.getString("walk_steps"));
		assertEquals("56", today.getString("calories"));

		main.findViewById(R.id.tv_step_distance).performClick();
		SportDatasActivity datas = Bands.next(main);
		AppTest.waitFor(() -> Bands.text(datas, R.id.step_distance).equals("1.111"));
		List<String> texts = AppTest.visibleTexts(datas);
		// The list of texts is the failure message, so a mismatch shows what the screen held.
		assertTrue(texts.toString(), texts.contains("2024-05-02") && texts.contains("7小时35分钟") && texts.contains("5.33公里"));
	}

	@Test
	public void showsTheSleepOfANight() throws Exception {
		Band band = Bands.sharkey();
		band.bound = true;
		// 昨晚23:00起每5分钟一格：浅睡1小时、深睡2小时、醒30分钟、浅睡3小时、深睡1小时
		band.sleepStart = Bands.record(0, 0, -60, 0)[2];
		// Level 1 is light sleep, 0 is deep and 2 is awake. The 90 slots make 450 minutes, of
		// which 30 are awake, so 420 minutes are slept: deep 24+12 slots = 180 min, light 12+36
		// slots = 240 min.
		band.sleep = Bands.levels(1, 12, 0, 24, 2, 6, 1, 36, 0, 12);
		PreferenceManager.getInstance().setConnectedDevice(Bands.SHARKEY_MAC);
		Activity main = StartProgram.start();
		Bands.scan();
		// sleepTime is stored as a string of minutes, so "420" finds the synced night.
		AppTest.waitFor(() -> Backend.get().store.find("bracelet_days", "sleepTime", "420") != null);
		JSONObject night = Backend.get().store.find("bracelet_days", "sleepTime", "420");
		assertEquals(180 * 60000L, night.getLongValue("deepTime"));
		assertEquals(240 * 60000L, night.getLongValue("lightTime"));

		main.findViewById(R.id.tv_step_distance).performClick();
		SportDatasActivity datas = Bands.next(main);
		AppTest.waitFor(() -> Bands.text(datas, R.id.sleep_hour).equals("7"));
		// 420 minutes shows as 7 hours and 0 minutes.
		assertEquals("0", Bands.text(datas, R.id.sleep_minute));
	}

	@Test
	public void listsTheBandsDaysInSportRecords() throws Exception {
		Band band = Bands.sharkey();
		band.steps.add(Bands.record(2000, 1, 30, 20));
		Bands.connect(band, DeviceType.DEVICE_TYPE_SHARKEY, new Bands.Calls());
		SportRecordsActivity records = Bands.open(SportRecordsActivity.class);
		ListView list = (ListView) records.findViewById(R.id.sport_records);
		// Waits for the list to fill to seven rows, with today in the first row.
		AppTest.waitFor(() -> list.getCount() == 7);
		// 今天：2000步×0.65米×175/170 = 1338米，以公里显示
		assertTrue(Bands.text(list.getChildAt(0), R.id.sport_distance).startsWith("1.338"));
		assertTrue(Bands.text(list.getChildAt(1), R.id.sport_date).startsWith("昨天"));
	}

	/** Didi band: its earlier days stay in sport records after a second band without data was bound and looked at. */
	@Test
	public void keepsTheBandsEarlierDaysAfterASecondBand() throws Exception {
		Band band = Bands.didi();
		// Minute 60 - 1440 is 01:00 yesterday.
		band.steps.add(Bands.record(1000, 1, 60 - 24 * 60, 20)); // 昨天
		band.steps.add(Bands.record(800, 1, 60, 20));
		Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		Bands.open(SportRecordsActivity.class);
		// 再绑定一个没有数据的手环，看它的运动记录
		Bands.connect(Band.near("F4:06:A5:00:00:02", "DIDI-B2"), DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		Bands.open(SportRecordsActivity.class);
		// 第一个手环再同步今天的一条新记录
		band.steps.clear();
		band.steps.add(Bands.record(500, 1, 120, 10));
		Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		ListView list = (ListView) Bands.open(SportRecordsActivity.class).findViewById(R.id.sport_records);
		AppTest.waitFor(() -> list.getCount() > 0);
		// The earlier band still shows exactly two days, yesterday's and today's.
		assertEquals(2, list.getCount());
		assertTrue(Bands.text(list.getChildAt(1), R.id.sport_date).startsWith("昨天"));
	}

	@Test
	public void setsAnAlarmOnTheBand() throws Exception {
		Band band = Bands.didi();
		Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		// A separate listener for the provider, so got holds only the alarm results and not
		// anything from connect().
		Bands.Calls calls = new Bands.Calls();
		CustomFastfoxProvider provider = new CustomFastfoxProvider(calls);
		provider.setSportDeviceAlarmInterface(calls);
		SetAlarmEntity alarm = new SetAlarmEntity();
		alarm.setId(1);
		alarm.setHours(7);
		alarm.setMinutes(30);
		alarm.setAlert(true);
		List<AlarmNoticeEntity> days = new ArrayList<AlarmNoticeEntity>();
		for (int d = 0; d < 7; d++) {
			days.add(new AlarmNoticeEntity());
			// Days 0 to 4 alert and days 5 and 6 do not.
			days.get(d).setAlert(d < 5);
		}
		alarm.setList(days);
		provider.setAlarmNotice(Collections.singletonList(alarm));
		AppTest.waitFor(() -> calls.got.size() == 1);
		assertEquals(true, calls.got.get(0));
		// 0x1F is binary 11111, five set bits against the five alerting days; 7 and 30 are the
		// alarm time.
		assertArrayEquals(new int[] {1, 0x1F, 7, 30, 1}, band.alarm(1));

		provider.getAllAlarm();
		AppTest.waitFor(() -> calls.got.size() == 2);
		// got holds the list that getAllAlarm delivered; the cast is unchecked, hence the
		// class-level suppression.
		SetAlarmEntity read = ((List<SetAlarmEntity>) calls.got.get(1)).get(0);
		assertEquals("7:30 true", read.getHours() + ":" + read.getMinutes() + " " + read.isAlert());
	}

	/** The app offers no unbinding; LaserCardutil can only drop the connection, and then forgets the band. */
	@Test
	public void disconnectsTheBand() throws Exception {
		Band band = Bands.sharkey();
		Bands.Calls calls = new Bands.Calls();
		LaserCardutil util = Bands.connect(band, DeviceType.DEVICE_TYPE_SHARKEY, calls);
		util.disconnectBluetoothDevice();
		// After the disconnect, the listener's last connect result becomes 3.
		AppTest.waitFor(() -> calls.connect == 3);
		assertTrue(!band.connected && util.getCurrentDevice() == null);
	}
}
