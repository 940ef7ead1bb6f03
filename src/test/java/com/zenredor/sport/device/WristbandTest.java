package com.zenredor.sport.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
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

import java.util.List;

import backend.Backend;
import device.Band;

/** The wristband jobs: bind a band of each type, sync steps and sleep to the dashboard and sport data. */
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
		Bands.didi();
		Activity main = StartProgram.start();
		main.findViewById(R.id.btn_mine_homeactivity).performClick();
		Activity mine = Bands.next(main);
		mine.findViewById(R.id.tv_shouhuan_personalcenter).performClick();
		ConnectShouHuanActivity connect = Bands.next(mine);
		bind(connect, "握奇手环");
		assertTrue(ShadowToast.showedToast("请敲击手环确认绑定"));
		assertTrue(band.bound);
		assertEquals("c01122334455", Backend.get().store.find("bracelets", "ddhid", "10001").getString("bracelet_id"));
		assertEquals(SportDatasActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindsADidiBand() throws Exception {
		Band band = Bands.didi();
		bind(Bands.open(ConnectShouHuanActivity.class), "敏狐滴滴手环");
		assertTrue(ShadowToast.showedToast("请在手环设备上确认绑定"));
		assertTrue(band.bound && band.connected);
		assertEquals(Bands.DIDI_MAC, PreferenceManager.getInstance().getConnectedDevice());
		assertEquals("f406a5000001", Backend.get().store.find("bracelets", "ddhid", "10001").getString("bracelet_id"));
	}

	/** Scans, picks the band labelled type, agrees to the binding terms and waits for the next screen. */
	private static void bind(ConnectShouHuanActivity connect, String type) {
		connect.findViewById(R.id.btn_scan).performClick();
		Bands.scan();
		ListView list = (ListView) connect.findViewById(R.id.device_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (AppTest.visibleTexts(connect).indexOf(type) >= 0 && list.getChildAt(i).toString() != null
					&& Bands.texts(list.getChildAt(i)).contains(type)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		AppTest.settle();
		connect.findViewById(R.id.btn_agree).performClick();
		AppTest.waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.showedToast("连接成功"));
	}

	@Test
	public void syncsTodaysStepsToTheDashboardAndSportData() throws Exception {
		Band band = Bands.didi();
		band.bound = true;
		band.steps.add(Bands.record(1000, 1, 60, 20));
		band.steps.add(Bands.record(500, 2, 90, 5));
		PreferenceManager.getInstance().setConnectedDevice(Bands.DIDI_MAC);
		Activity main = StartProgram.start();
		Bands.scan();
		AppTest.waitFor(() -> Bands.text(main, R.id.tv_steps).equals("1500 步"));
		// 身高175cm：走路 65×1000×175/17000=669米，跑步 86×500×175/17000=442米
		assertEquals("1.111 公里", Bands.text(main, R.id.tv_step_distance));
		AppTest.settle();
		JSONObject today = Backend.get().store.findAll("bracelet_days", "ddhid", "10001").get(2);
		assertEquals("1500", today.getString("walk_steps"));
		assertEquals("56", today.getString("calories"));

		main.findViewById(R.id.tv_step_distance).performClick();
		SportDatasActivity datas = Bands.next(main);
		AppTest.waitFor(() -> Bands.text(datas, R.id.step_distance).equals("1.111"));
		List<String> texts = AppTest.visibleTexts(datas);
		assertTrue(texts.toString(), texts.contains("2024-05-02") && texts.contains("7小时35分钟") && texts.contains("5.33公里"));
	}
}
