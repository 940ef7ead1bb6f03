package com.zenredor.sport.device;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.fendaza.library.BluetoothLeManager;
import com.fendaza.library.DaySportsData;
import com.garbebex.sharkey.sdk.api.sleep.SleepApi;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.solvavio.cn.entity.Daysleepdata;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.Steps;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.FastFoxSleepData;
import com.solvavio.cn.util.sql.SqliteDataBaseManager;
import com.zenredor.sport.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import device.Band;

/** How the band SDKs turn step and sleep records into days and nights. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

	private static final String TABLE = Comm.DATABASE_NAME + "F406A5000001";

	@Before
	public void setUp() throws Exception {
		Bands.reset();
	}

	/** Didi band: records are kept in ms; walking (1) and running (2) add up per day, up to an hour per record, other records don't. */
	@Test
	public void stepRecordsMakeADay() throws Exception {
		Band band = Bands.didi();
		band.steps.add(Bands.record(1000, 1, 60, 30));
		band.steps.add(Bands.record(500, 2, 120, 120));
		band.steps.add(Bands.record(300, 3, 300, 10));
		Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		AppTest.waitFor(() -> SqliteDataBaseManager.getInstance(Comm.context, TABLE).query(TABLE, 0, Long.MAX_VALUE).size() == 3);
		List<Steps> kept = SqliteDataBaseManager.getInstance(Comm.context, TABLE).query(TABLE, 0, Long.MAX_VALUE);
		assertEquals(band.steps.get(0)[2] * 1000, kept.stream().mapToLong(Steps::getStartTime).min().getAsLong());

		// 身高、体重超出范围时按170cm、70kg
		DaySportsData day = BluetoothLeManager.getInstance(Comm.context).getDaySportsData(0, Bands.DIDI_MAC, 50, 300);
		assertEquals("1500 1000 500", day.totalSteps + " " + day.walkSteps + " " + day.runSteps);
		assertEquals("1800 3600", day.walkTime + " " + day.runTime);
		// 走路 65×1000×170/17000，跑步 86×500×170/17000；热量 1000×70×30/61200、500×70×90/97200
		assertEquals("650 430 1080", day.walkDistance + " " + day.runDistance + " " + day.totalDistance);
		assertEquals("34 32 66", day.walkCalories + " " + day.runCalories + " " + day.totalCalories);
	}

	/** Didi band: a night from 20:00 to 11:00 starts with a quiet record, counts long still records as deep sleep, and pauses at walking. */
	@Test
	public void stepRecordsMakeANight() throws Exception {
		Comm.context = RuntimeEnvironment.getApplication();
		Comm.CURRENT_DEVICE = new DeviceEntity();
		Comm.CURRENT_DEVICE.setMac(Bands.DIDI_MAC);
		long night = new Date(124, 2, 9, 23, 0).getTime(), min = 60000;
		add(2, 1, night, night + 20 * min); // 入睡
		add(1, 1, night + 20 * min, night + 80 * min); // 深睡1小时
		add(1, 1, night + 80 * min, night + 100 * min); // 浅睡
		add(1500, 1, night + 480 * min, night + 510 * min); // 7:00 走路
		add(800, 3, night - 8 * 3600 * 1000L, night - 7 * 3600 * 1000L); // 15:00，不在睡眠时段
		Daysleepdata sleep = FastFoxSleepData.parseforsleepdata(Comm.context, new Date(124, 2, 10, 12, 0).getTime());
		assertEquals(1, sleep.getDaydeepsleep());
		assertEquals(8.0, sleep.getDaywholesleep(), 0);
		assertEquals(480 * min, sleep.getEndTime() - sleep.getStartTime());
	}

	private static void add(int steps, int type, long start, long end) {
		ContentValues v = new ContentValues();
		v.put("steps", steps);
		v.put("stepsType", type);
		v.put("startTime", start);
		v.put("endTime", end);
		SqliteDataBaseManager.getInstance(Comm.context, TABLE).insert(TABLE, null, v);
	}

	/** Sharkey band: one level per 5 minutes; deep and light runs make a sleep, waking ends it. */
	@Test
	public void sleepLevelsMakeSleeps() {
		SleepDataBean raw = new SleepDataBean();
		raw.setStartMinutes(new Date(0));
		raw.setRawData(Bands.levels(1, 2, 0, 2, 2, 2, 0, 1, 1, 1));
		SleepDataBean sleep = new SleepApi().analysisSleepData(raw);
		assertEquals(2, sleep.getDetailList().size());
		assertEquals(20 * 60000L, sleep.getDetailList().get(0).getSleepEndMinutes().getTime());
		assertEquals(40 * 60000L, sleep.getDetailList().get(1).getSleepEndMinutes().getTime());
		assertEquals("15 15 30", sleep.getSleep_time_deep() + " " + sleep.getSleep_time_light() + " " + sleep.getSleep_time_total());
	}
}
