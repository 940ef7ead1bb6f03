/*
 * Stand-in for the wristbands (the Fastfox "didi" band and the Sharkey band), which can't be had: bands
 * live inside this process. Band.Link is the band SDKs' byte link (BleLink); a band in range is
 * found by a link's scan, connects, and answers the frames both band SDKs send
 * (command lists in BluetoothLeManager, ConnApi, CommApi, ApduApi) from what it holds: step records,
 * a night of sleep, battery, alarms, and its secure element (CardChip).
 */
package device;

import com.solvavio.cn.bluetooth.BleLink;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Band {

	private static final List<Band> nearby = new CopyOnWriteArrayList<Band>();

	public final String mac;
	public final String name;
	/** Battery in percent. */
	public int battery = 80;
	public final CardChip chip = new CardChip();
	/** Step records {steps, type (1 walk, 2 run, other: no walking), start, end} (seconds). */
	public final List<long[]> steps = new CopyOnWriteArrayList<long[]>();
	/** A night: start (seconds) and one level per 5 minutes (0 deep, 1 light, 2 awake). */
	public long sleepStart;
	public byte[] sleep = new byte[0];
	/** Alarms {id, repeat days (bit 0 Monday), hour, minute, on}. */
	public final List<int[]> alarms = new CopyOnWriteArrayList<int[]>();
	public volatile boolean bound;
	public volatile boolean connected;

	public Band(String mac, String name) {
		this.mac = mac;
		this.name = name;
	}

	/** Puts no band in range. */
	public static void clearNearby() {
		nearby.clear();
	}

	/** Puts a band in range. */
	public static Band near(String mac, String name) {
		Band b = new Band(mac, name);
		nearby.add(b);
		return b;
	}

	public static List<Band> nearby() {
		return nearby;
	}

	private List<byte[]> answer(int cmd, byte[] p) {
		List<byte[]> out = new ArrayList<byte[]>();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		switch (cmd) {
		case 0x01: // 版本、电量
			out.add(new byte[] {1, (byte) battery});
			break;
		case 0x02: // 计步记录，空帧结束
			for (int i = 0; i < steps.size(); i++) {
				long[] s = steps.get(i);
				b.reset();
				put(b, s[0], 2);
				b.write((int) s[1]);
				put(b, s[2], 4);
				put(b, s[3], 4);
				b.write((i + 1) * 100 / steps.size());
				out.add(b.toByteArray());
			}
			out.add(new byte[0]);
			break;
		case 0x03: // 绑定
		case 0x22: // 配对
			bound = true;
			out.add(new byte[] {0});
			break;
		case 0x04: // 一个闹钟 [编号][重复][时][分]
			setAlarm(p[0], p[1] & 0xFF, p[2], p[3], p[1] != 0);
			out.add(new byte[] {0});
			break;
		case 0x05: // 5个闹钟
			b.write(0);
			for (int id = 1; id <= 5; id++) {
				int[] a = alarm(id);
				int[] row = a == null ? new int[] {id, 0, 0, 0} : a;
				for (int i = 0; i < 4; i++) {
					b.write(row[i]);
				}
			}
			out.add(b.toByteArray());
			break;
		case 0x28: // 全部闹钟 [个数] + [开关][时][分][重复]
			alarms.clear();
			for (int i = 0; i < p[0]; i++) {
				setAlarm(i + 1, p[4 + i * 4] & 0xFF, p[2 + i * 4], p[3 + i * 4], p[1 + i * 4] != 0);
			}
			out.add(new byte[] {0});
			break;
		case 0x08: // 安全芯片
		case 0x2D:
			out.add(chip.transmit(p));
			break;
		case 0x06:
		case 0x2B:
			chip.open = true;
			out.add(new byte[] {0});
			break;
		case 0x07:
		case 0x2C:
			chip.open = false;
			out.add(new byte[] {0});
			break;
		case 0x21: // 握手
			b.write(0);
			byte[] info = ("1.0;" + mac.replace(":", "")).getBytes();
			b.write(info, 0, info.length);
			out.add(b.toByteArray());
			break;
		case 0x24: // 电量格数
			out.add(new byte[] {(byte) (battery / 25)});
			break;
		case 0x26: // 每天 [类型][走路][跑步][总步数]，第一天为今天
			for (int day = 0; day < p[0]; day++) {
				long walk = daySteps(day, 1), run = daySteps(day, 2);
				b.write(1);
				put(b, walk, 4);
				put(b, run, 4);
				put(b, walk + run, 4);
			}
			out.add(b.toByteArray());
			break;
		case 0x27: // 睡眠
			put(b, sleepStart, 4);
			b.write(sleep, 0, sleep.length);
			out.add(b.toByteArray());
			break;
		case 0x09: case 0x0A: case 0x0B: case 0x0C: case 0x25: case 0x29: case 0x2A:
			out.add(new byte[] {0});
			break;
		default:
			break;
		}
		return out;
	}

	public int[] alarm(int id) {
		for (int[] a : alarms) {
			if (a[0] == id) {
				return a;
			}
		}
		return null;
	}

	private void setAlarm(int id, int repeat, int hour, int minute, boolean on) {
		alarms.remove(alarm(id));
		alarms.add(new int[] {id, repeat, hour, minute, on ? 1 : 0});
	}

	private long daySteps(int daysAgo, int type) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		long sum = 0;
		for (long[] s : steps) {
			Calendar t = Calendar.getInstance();
			t.setTimeInMillis(s[2] * 1000);
			if (s[1] == type && t.get(Calendar.YEAR) == c.get(Calendar.YEAR) && t.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
				sum += s[0];
			}
		}
		return sum;
	}

	private static void put(ByteArrayOutputStream b, long v, int n) {
		for (int i = n - 1; i >= 0; i--) {
			b.write((int) (v >> (8 * i)));
		}
	}

	/** The phone's end of the link: scans the bands in range and talks to the one connected. */
	public static class Link extends BleLink {
		private volatile Band band;

		@Override
		public void startScan() {
			for (Band b : nearby) {
				if (listener != null) {
					listener.onFound(b.mac, b.name);
				}
			}
		}

		@Override
		public void stopScan() {
		}

		@Override
		public boolean connect(String mac) {
			for (final Band b : nearby) {
				if (b.mac.equalsIgnoreCase(mac)) {
					if (band == b && b.connected) {
						return true; // 已连接
					}
					band = b;
					b.connected = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onConnectionChanged(true);
							}
						}
					}).start();
					return true;
				}
			}
			return false;
		}

		@Override
		public void disconnect() {
			Band b = band;
			if (b != null) {
				b.connected = false;
			}
			band = null;
		}

		@Override
		public boolean isConnected() {
			Band b = band;
			return b != null && b.connected;
		}

		@Override
		public boolean send(byte[] frame) {
			Band b = band;
			if (b == null || !b.connected) {
				return false;
			}
			int cmd = frame[0] & 0xFF;
			for (byte[] r : b.answer(cmd, payload(frame))) {
				onFrame(frame(cmd | 0x80, r));
			}
			return true;
		}
	}
}
