/*
 * Stand-in for the secure element inside a wristband (see Band), which can't be had: it holds
 * applications by AID, each with binary files and record files by short file id, child directories
 * by file id and a purse balance, and answers the APDUs the app sends: SELECT, GET DATA (CPLC),
 * READ BINARY, READ RECORD, GET BALANCE, and the install steps the card server hands out (INSTALL,
 * CREATE FILE, UPDATE BINARY). Unknown commands answer 6D00.
 */
package device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardChip {

	/** The card manager (ISD). */
	public static final String ISD = "A0000001510000";
	/** The transit card (electronic purse) application. */
	public static final String TRANSIT = "A000000632010105";

	public static class App {
		public final Map<Integer, String> files = new HashMap<Integer, String>();
		public final Map<Integer, List<String>> records = new HashMap<Integer, List<String>>();
		public final Map<String, App> dirs = new HashMap<String, App>();
		public long balance;
	}

	public String cplc = "4790817247005410A1D30000000000000000000000000000000000000000000000000000000000000000";
	public final Map<String, App> apps = new HashMap<String, App>();
	public volatile boolean open;
	private App selected;

	public CardChip() {
		apps.put(ISD, new App());
	}

	/** Puts a transit card on the chip: card number (20 hex digits), balance in cents, records (23 bytes each, newest first). */
	public void transitCard(String cardNo, long cents, String... records) {
		App a = new App();
		a.files.put(0x15, "00000000000000000000" + cardNo + "0000000000");
		a.balance = cents;
		List<String> list = new ArrayList<String>();
		for (String r : records) {
			list.add(r);
		}
		a.records.put(0x18, list);
		apps.put(TRANSIT, a);
	}

	synchronized byte[] transmit(byte[] apdu) {
		return bytes(answer(hex(apdu)));
	}

	private String answer(String c) {
		String ins = c.substring(0, 4);
		int p1 = Integer.parseInt(c.substring(4, 6), 16), p2 = Integer.parseInt(c.substring(6, 8), 16);
		String data = c.length() > 10 ? c.substring(10, 10 + Integer.parseInt(c.substring(8, 10), 16) * 2) : "";
		if (ins.equals("00A4")) { // SELECT：按AID选应用，或选当前应用下的目录
			App a = p1 == 4 ? apps.get(data) : (selected == null ? null : selected.dirs.get(data));
			if (a == null) {
				return "6A82";
			}
			selected = a;
			return "9000";
		} else if (ins.equals("80CA") && p1 == 0x9F && p2 == 0x7F) {
			return String.format("9F7F%02X", cplc.length() / 2) + cplc + "9000";
		} else if (selected == null) {
			return "6985";
		} else if (ins.equals("00B0")) { // READ BINARY，P1为0x80|短文件标识
			String f = selected.files.get(p1 & 0x1F);
			return f == null ? "6A82" : f + "9000";
		} else if (ins.equals("00B2")) { // READ RECORD，P2为短文件标识<<3|4，1为最近一条
			List<String> r = selected.records.get(p2 >> 3);
			return r == null || p1 < 1 || p1 > r.size() ? "6A83" : r.get(p1 - 1) + "9000";
		} else if (ins.equals("805C")) { // GET BALANCE
			return String.format("%08X", selected.balance) + "9000";
		} else if (ins.equals("80E6")) { // INSTALL：数据为 [长度][包AID][长度][模块AID][长度][应用AID]...
			int at = 0;
			String aid = null;
			for (int i = 0; i < 3; i++) {
				int len = Integer.parseInt(data.substring(at, at + 2), 16) * 2;
				aid = data.substring(at + 2, at + 2 + len);
				at += 2 + len;
			}
			if (!apps.containsKey(aid)) {
				apps.put(aid, new App());
			}
			return "9000";
		} else if (ins.equals("80E0")) { // CREATE FILE：在当前应用下建目录
			selected.dirs.put(data, new App());
			return "9000";
		} else if (ins.equals("00D6")) { // UPDATE BINARY
			selected.files.put(p1 & 0x1F, data);
			return "9000";
		}
		return "6D00";
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	static byte[] bytes(String h) {
		byte[] b = new byte[h.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
