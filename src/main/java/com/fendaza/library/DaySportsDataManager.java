/*
 * Keeps per-day step, time, distance and calorie totals for one device serial at a time, stored in
 * SharedPreferences as rows of 14 comma-separated integers joined by semicolons. Raw intervals are
 * queued with addPendingData and folded into day records by savePendingData. changeTodaySteps
 * instead overwrites today's totals and drops queued intervals that started today. Each public
 * method that takes a serial calls loadData first when the serial differs from currentSn, so
 * dataArray holds only that serial's days.
 */
package com.fendaza.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class DaySportsDataManager {

	private static final String TAG = DaySportsDataManager.class.getSimpleName();
	
	/**
	 * One queued interval, with start and end in seconds; stepType 10 is counted as walking, 11 as
	 * running, and other types are skipped when saving.
	 */
	class RawData {
		private int steps = 0;
		private int stepType = 0;  // 10: walk, 11: run.
		private long startTime = 0;   // utc ts
		private long endTime = 0;
	}
	
	private Context mContext;
	
	/**
	 * Compared case-insensitively with the serial passed to each public method to decide whether
	 * dataArray must be reloaded.
	 */
	private String currentSn = "";

	/**
	 * Walks the list backwards so that removing an element does not shift the indices still to be
	 * visited.
	 */
	private void clearTodayPendingData() {
		Date now = new Date();
		long ts = now.getTime() / 1000;
		
		for(int i = pendingRawDataArray.size() - 1; i >= 0; i --) {
			RawData rd = pendingRawDataArray.get(i);
			if(isTheSameDay(ts, rd.startTime) == true) {
				FFLog.d(TAG, "remove today pending data: idx " + i + ", count " + pendingRawDataArray.size());
				pendingRawDataArray.remove(i);
			}
		}
	}
	
	/**
	 * Takes seconds, not milliseconds, and compares calendar dates in the device's default time
	 * zone.
	 */
	private boolean isTheSameDay(long ts1, long ts2) {
		Date d1 = new Date(ts1 * 1000);
		Date d2 = new Date(ts2 * 1000);
		return d1.getYear() == d2.getYear() 
										&& d1.getMonth() == d2.getMonth() 
										&& d1.getDate() == d2.getDate();
	}
	
	/**
	 * Returns local midnight in seconds; for example, a 14:30 timestamp maps to 00:00 of that same
	 * local day.
	 */
	private long getDayBeginTimestamp(long timestamp) {
		Date d = new Date(timestamp * 1000);
		d.setHours(0);
		d.setMinutes(0);
		d.setSeconds(0);
		return d.getTime() / 1000;
	}
	
	private ArrayList<DaySportsData> dataArray = new ArrayList<DaySportsData>();
	private ArrayList<RawData> pendingRawDataArray = new ArrayList<RawData>();
	
	/**
	 * Returns the first record whose window from its timestamp to 86400 seconds later holds the
	 * time, inclusive at both ends, or null if there is none.
	 */
	private DaySportsData getDataByTimestamp(long timestamp) {
		DaySportsData result = null;
		
		for(DaySportsData ds : dataArray) {
			if(timestamp >= ds.timestamp &&
					timestamp <= (ds.timestamp + 24 * 3600)) {
				result = ds;
				break;
			}
		}
		
		return result;
	}
	
	public DaySportsDataManager(Context context) {
		mContext = context;
	}
	
	public void loadData(String sn) {
		dataArray.clear();
		String key = "fastfox_d1_" + sn;
		SharedPreferences sp = mContext.getSharedPreferences("fastfox", Context.MODE_PRIVATE);
		String stored = sp.getString(key, "");
		if(stored == null || stored.length() == 0) {
			FFLog.d(TAG, "content of key " + key + " is empty." );
			currentSn = sn;
			return;
		} else
			FFLog.d(TAG, "load " + stored);
		String [] rows = stored.split(";");
		Date now = new Date();
		// Rows older than 31 days are skipped here, and each save rewrites the whole list, so they
		// are gone from storage after the next write.
		long vaildMinutes = 31 * 24 * 60;
		long oldestTime = now.getTime() / 1000 - vaildMinutes * 60;
		for(String row : rows) {
			String [] fields = row.split(",");
			// A row that is not exactly 14 fields is skipped; the 14th field is always written as
			// 0 and never read. A non-numeric field makes Integer.parseInt throw
			// NumberFormatException.
			if(fields.length != 14) {
				FFLog.d(TAG, "daysportsdata not valid! " + row);
				continue;
			}
			DaySportsData day = new DaySportsData();
			day.totalSteps = Integer.parseInt(fields[0]);
			day.totalTime = Integer.parseInt(fields[1]);
			day.totalDistance = Integer.parseInt(fields[2]);
			day.totalCalories = Integer.parseInt(fields[3]);
			
			day.walkSteps = Integer.parseInt(fields[4]);
			day.walkTime = Integer.parseInt(fields[5]);
			day.walkDistance = Integer.parseInt(fields[6]);
			day.walkCalories = Integer.parseInt(fields[7]);
			
			day.runSteps = Integer.parseInt(fields[8]);
			day.runTime = Integer.parseInt(fields[9]);
			day.runDistance = Integer.parseInt(fields[10]);
			day.runCalories = Integer.parseInt(fields[11]);
			
			day.timestamp = Integer.parseInt(fields[12]);
			
			if(day.timestamp >= oldestTime)
				dataArray.add(day);
		}
		currentSn = sn;
	}
	
	public void clearPendingData() {
		pendingRawDataArray.clear();
	}
	
	public void addPendingData(int steps, int stepType, long startTime, long endTime) {
		RawData rd = new RawData();
		rd.steps = steps;
		rd.stepType = stepType;
		rd.startTime = startTime;
		rd.endTime = endTime;
		pendingRawDataArray.add(rd);
		FFLog.d(TAG, "add pendingdata: " + rd.steps + ", " + rd.stepType + ", " + rd.startTime);
	}
	
	public void savePendingData(String sn) {
		if(sn.equalsIgnoreCase(currentSn) == false) {
			loadData(sn);
		}
		
		for(RawData rd : pendingRawDataArray) { 
			if(rd.stepType != 10 && rd.stepType != 11) continue;
			// The interval length is clamped to between 0 and 3600 seconds; for example, a span of
			// 5000 counts as 3600.
			int timespan = (int) (rd.endTime - rd.startTime);  // in seconds
			if(timespan < 0) timespan = 0;
			if(timespan > 3600) timespan = 3600;
			FFLog.d(TAG, "save pendingdata: " + rd.steps + ", " + rd.stepType + ", timespan " + timespan);
			
			// The whole interval is credited to the day it started on, even if it runs past
			// midnight.
			DaySportsData dsd = getDataByTimestamp(rd.startTime);
			if(dsd == null) {
				dsd = new DaySportsData();
				dsd.runSteps = 0;
				dsd.walkSteps = 0;
				dsd.totalSteps = 0;
				dsd.runTime = 0;
				dsd.walkTime = 0;
				dsd.totalTime = 0;
				dsd.runCalories = 0;
				dsd.walkCalories = 0;
				dsd.totalCalories = 0;
				dsd.runDistance = 0;
				dsd.walkDistance = 0;
				dsd.totalDistance = 0;
				dsd.timestamp = getDayBeginTimestamp(rd.startTime);
				dataArray.add(dsd);
			} 
			
			if(rd.stepType == 10) {
				dsd.walkSteps += rd.steps;
				dsd.walkTime += timespan;
			} else {
				dsd.runSteps += rd.steps;
				dsd.runTime += timespan;
			}
			dsd.totalSteps += rd.steps;
			dsd.totalTime += timespan;
		}
		
		// Rebuilds the full stored string from every day in dataArray, not only the days just
		// changed.
		String res = "";
		boolean isEmpty = true;
		for(DaySportsData dsd : dataArray) {
			String row = String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d",
					dsd.totalSteps, dsd.totalTime, dsd.totalDistance, dsd.totalCalories,
					dsd.walkSteps, dsd.walkTime, dsd.walkDistance, dsd.walkCalories,
					dsd.runSteps, dsd.runTime, dsd.runDistance, dsd.runCalories,
					(int)dsd.timestamp, 0);
			if(isEmpty) 
				res = row;
			else
				res += ";" + row;
			isEmpty = false;
		}
		
		String key = "fastfox_d1_" + sn;
		
		FFLog.d(TAG, "write: " + key  + " - " + res);
		
		// When there are no days, nothing is written and any stored value stays as it was.
		if(isEmpty == false) {
			SharedPreferences sp = mContext.getSharedPreferences("fastfox", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, res);
			editor.commit();
		}
		
	}
	
	public void changeTodaySteps(String sn, int steps, int calories,
			int walkSteps, int runSteps) {
		
		if(sn.equalsIgnoreCase(currentSn) == false) {
			loadData(sn);
		}
		
		// The totals passed in replace today's counts, so today's queued intervals are dropped to
		// keep them from being added again by a later save.
		clearTodayPendingData();
		
		Date now = new Date();
		long timestamp = now.getTime() / 1000;
		
		DaySportsData dsd = getDataByTimestamp(timestamp);
		if(dsd == null) {
			dsd = new DaySportsData();
			dsd.timestamp = getDayBeginTimestamp(timestamp);
			dsd.runDistance = 0;
			dsd.walkDistance = 0;
			dsd.totalDistance = 0;
			dataArray.add(dsd);
		}
		
		dsd.totalSteps = steps;
		dsd.walkSteps = walkSteps;
		dsd.runSteps = runSteps;
		
		// for time
		if(dsd.walkTime == 0) {
			dsd.walkTime = walkSteps * 8  / 10; 
		}
		if(dsd.runTime == 0) {
			dsd.runTime = runSteps * 4 / 10;
		}
		// An existing total time wins: with a total of 900 and a run time of 400, walk time
		// becomes 500, and run time is capped at the total first.
		if(dsd.totalTime == 0) {
			dsd.totalTime = dsd.walkTime + dsd.runTime;
		} else {
			if(dsd.runTime > dsd.totalTime) 
				dsd.runTime = dsd.totalTime;
			dsd.walkTime = dsd.totalTime - dsd.runTime;
		}
		
		// The passed calories replace the stored total before the zero check below, so a value of
		// 0 makes the total the sum of the estimates.
		dsd.totalCalories = calories;
		// for calories
		if(dsd.runCalories == 0) {
			// average weight: 65kg, 
			dsd.runCalories = runSteps * 65 * 90 / 97200;
		}
		if(dsd.walkCalories == 0) {
			// average weight: 65kg, 
			dsd.walkCalories = walkSteps * 65 * 30 / 61200;
		}
		if(dsd.totalCalories == 0) {
			dsd.totalCalories = dsd.runCalories + dsd.walkCalories;
		} else {
			// With a non-zero total, run calories are capped at the total and walk calories take
			// the remainder.
			if(dsd.totalCalories < dsd.runCalories) 
				dsd.runCalories = dsd.totalCalories;
			dsd.walkCalories = dsd.totalCalories - dsd.runCalories;
		}
		
		
		String res = "";
		boolean isEmpty = true;
		for(DaySportsData dsd1 : dataArray) {
			String row = String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d",
					dsd1.totalSteps, dsd1.totalTime, dsd1.totalDistance, dsd1.totalCalories,
					dsd1.walkSteps, dsd1.walkTime, dsd1.walkDistance, dsd1.walkCalories,
					dsd1.runSteps, dsd1.runTime, dsd1.runDistance, dsd1.runCalories,
					(int)dsd1.timestamp, 0);
			if(isEmpty) 
				res = row;
			else
				res += ";" + row;
			isEmpty = false;
		}
		
		String key = "fastfox_d1_" + sn;
		
		FFLog.d(TAG, "write: " + key  + " - " + res);
		
		if(isEmpty == false) {
			SharedPreferences sp = mContext.getSharedPreferences("fastfox", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, res);
			editor.commit();
		}
		
	}
	
	public DaySportsData getData(int dayIndex, String sn, int height, int weight) {
		DaySportsData result = null;
		
		// dayIndex 0 is today and 30 is thirty days back; anything outside that range returns
		// null. Height and weight outside their ranges fall back to 170 and 70.
		if(dayIndex < 0 || dayIndex > 30) return result;
		
		if(height < 100 || height > 240) height = 170;
		if(weight < 10 || weight > 200) weight = 70;
		
		Log.d(TAG, "getData: sn " + sn + ", currentSn " + currentSn + ", data size " + (dataArray == null ? 0 : dataArray.size()));
		if(sn.equalsIgnoreCase(currentSn) == false) {
			loadData(sn);
		}
			
		Date now = new Date();
		// The 24L literal keeps the multiplication in long arithmetic.
		long ts = now.getTime() / 1000 - dayIndex * 24L * 60L * 60L;
		DaySportsData day = getDataByTimestamp(ts);
		
		if(day != null) {
			// The derived values are written into the cached record itself, so the next save
			// stores them too.
			if(day.walkCalories == 0)
				day.walkCalories = day.walkSteps * weight * 30 / 61200;
			if(day.runCalories == 0)
				day.runCalories = day.runSteps * weight * 90 / 97200;
			// With height 170, 1000 walk steps give 65 * 1000 * 170 / 17000 = 650, and the same
			// run steps on the next line give 860.
			day.walkDistance = 65 * day.walkSteps * height / 17000; 
			day.runDistance = 86 * day.runSteps * height / 17000; 
			if(day.totalCalories == 0)
				day.totalCalories = day.walkCalories + day.runCalories;
			day.totalDistance = day.walkDistance + day.runDistance;
			
			result = day;
		}
			
		return result;
	}
	
}
