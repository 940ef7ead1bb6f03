/*
 * Checks how band step records reach the per-device SQLite table, and how stored records become
 * one night of sleep. Every test starts from Bands.reset(). The first and third tests connect a
 * simulated band through Bands.connect and wait for results that arrive asynchronously. The second
 * test sets Comm.context and Comm.CURRENT_DEVICE itself, writes rows straight into the table
 * through add, and parses them with FastFoxSleepData.
 */
package com.zenredor.sport.device;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.Daysleepdata;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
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
import java.util.concurrent.atomic.AtomicReference;

import device.Band;

/** How the app keeps a band's step records and makes nights of them. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

	/**
	 * The one table that the first test reads and add writes: the database name with a fixed
	 * suffix appended.
	 */
	private static final String TABLE = Comm.DATABASE_NAME + "F406A5000001";

	@Before
	public void setUp() throws Exception {
		Bands.reset();
	}

	/** Didi band: the band's records are kept, their times in ms. */
	@Test
	public void stepRecordsAreKept() throws Exception {
		Band band = Bands.didi();
		band.steps.add(Bands.record(1000, 1, 60, 30));
		band.steps.add(Bands.record(500, 2, 120, 120));
		band.steps.add(Bands.record(300, 3, 300, 10));
		Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		// Rows are stored after connect returns, so the test polls until all three exist; reading
		// at once could see fewer.
		AppTest.waitFor(() -> SqliteDataBaseManager.getInstance(Comm.context, TABLE).query(TABLE, 0, Long.MAX_VALUE).size() == 3);
		List<Steps> kept = SqliteDataBaseManager.getInstance(Comm.context, TABLE).query(TABLE, 0, Long.MAX_VALUE);
		// Element 2 of each record array is multiplied by 1000 before it is compared with the
		// stored start time, so stored times are in milliseconds and the first record added must
		// hold the earliest start.
		assertEquals(band.steps.get(0)[2] * 1000, kept.stream().mapToLong(Steps::getStartTime).min().getAsLong());
	}

	/** Didi band: a night from 20:00 to 11:00 starts with a quiet record, counts long still records as deep sleep, and pauses at walking. */
	@Test
	public void stepRecordsMakeANight() throws Exception {
		// parseforsleepdata and add both go through the global context and the current device, so
		// both are set before any row is written.
		Comm.context = RuntimeEnvironment.getApplication();
		Comm.CURRENT_DEVICE = new DeviceEntity();
		Comm.CURRENT_DEVICE.setMac(Bands.DIDI_MAC);
		// min is one minute in milliseconds, and each record below is placed as an offset from the
		// 23:00 start.
		long night = new Date(124, 2, 9, 23, 0).getTime(), min = 60000;
		add(2, 1, night, night + 20 * min); // 入睡
		add(1, 1, night + 20 * min, night + 80 * min); // 深睡1小时
		add(1, 1, night + 80 * min, night + 100 * min); // 浅睡
		// This walking record starts 480 minutes in and closes the night, which gives the expected
		// 480-minute span and 480 / 60 = 8.0 hours of whole sleep.
		add(1500, 1, night + 480 * min, night + 510 * min); // 7:00 走路
		// This record lies eight hours before the start, outside the night window, so it must add
		// nothing to the totals.
		add(800, 3, night - 8 * 3600 * 1000L, night - 7 * 3600 * 1000L); // 15:00，不在睡眠时段
		// Parsing at noon of the following day selects the night the rows above were written into.
		Daysleepdata sleep = FastFoxSleepData.parseforsleepdata(Comm.context, new Date(124, 2, 10, 12, 0).getTime());
		// Only the 60-minute still record, from +20 to +80 minutes, counts as deep sleep, so deep
		// sleep reads 1.
		assertEquals(1, sleep.getDaydeepsleep());
		assertEquals(8.0, sleep.getDaywholesleep(), 0);
		assertEquals(480 * min, sleep.getEndTime() - sleep.getStartTime());
	}

	/** Sharkey band: a night of two sleep spans runs from the first span's start to the last one's end. */
	@Test
	public void sleepSpansMakeOneNight() throws Exception {
		Band band = Bands.sharkey();
		band.sleepStart = Bands.record(0, 0, -60, 0)[2];
		band.sleep = Bands.levels(1, 12, 0, 24, 2, 6, 1, 36);
		LaserCardutil util = Bands.connect(band, DeviceType.DEVICE_TYPE_SHARKEY, new Bands.Calls());
		AtomicReference<SleepDataEntity> night = new AtomicReference<SleepDataEntity>();
		// getSleepData answers through this callback, so the night is kept in an AtomicReference
		// and the test waits below until it is set.
		util.getSleepData(new SportSleepDataInterface() {
			public void getSportData(List<SportDataEntity> sportDatas) {
			}

			public void getSleepData(SleepDataEntity sleepData) {
				night.set(sleepData);
			}

			public void getBattery(int battery) {
			}
		});
		AppTest.waitFor(() -> night.get() != null);
		// The night must run 390 minutes, from the first span's start to the last span's end.
		assertEquals(390 * 60000L, night.get().getEndTime() - night.get().getStartTime());
	}

	/**
	 * Writes one step row holding its count, type, and start and end in milliseconds into the
	 * table that the sleep parser reads.
	 */
	private static void add(int steps, int type, long start, long end) {
		ContentValues v = new ContentValues();
		v.put("steps", steps);
		v.put("stepsType", type);
		v.put("startTime", start);
		v.put("endTime", end);
		SqliteDataBaseManager.getInstance(Comm.context, TABLE).insert(TABLE, null, v);
	}
}
