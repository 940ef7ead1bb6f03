/*
 * Filter dialog where the user picks a sex (female 0, male 1, any -1) and one interest; OK
 * broadcasts both to StrangerFragment.BROAD with FLASH_LIST and then hides the dialog. Interest
 * names come from a JSON string cached through SetTools. If that cache is empty, they are fetched
 * from WebService behind a wait overlay, cached, and then turned into buttons. list and xt_list
 * run in parallel, and index 0 is the "all" entry, which is added before any names.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.WebService;
import com.zenredor.sport.fragment.StrangerFragment;
import com.zenredor.sport.tools.SetTools;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangerDialog extends WDialog {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.cancle_bt)
	private Button bt_cancle;
	@XML(id = R.id.ok_bt)
	private Button bt_ok;
	@XML(id = R.id.intr_ly)
	private LinearLayout ly_intr;
	@XML(id = R.id.sex_xt)
	private TextView xt_sex;
	@XML(id = R.id.sex_null_ly)
	private LinearLayout ly_sex_null;
	@XML(id = R.id.sex_female_ly)
	private LinearLayout ly_sex_female;
	@XML(id = R.id.sex_man_ly)
	private LinearLayout ly_sex_man;
	@XML(id = R.id.sex_null_im)
	private ImageView im_sex_null;
	@XML(id = R.id.sex_female_im)
	private ImageView im_sex_female;
	@XML(id = R.id.sex_man_im)
	private ImageView im_sex_man;
	@XML(id = R.id.cen_ly)
	private RelativeLayout ly_cen;

	/**
	 * Wait overlay added inside ly_main; it is shown only while the interest list is being
	 * fetched.
	 */
	private WaitDialog d_wait;

	/**
	 * An empty value means all interests, matching the tag of the first button.
	 */
	private String intr = "";
	/**
	 * -1 means no sex filter, matching the tag of the sex_null cell.
	 */
	private int sex = -1;

	/**
	 * Entry i here belongs to button i in xt_list.
	 */
	private List<String> list = new LinkedList<String>();
	private List<TextView> xt_list = new LinkedList<TextView>();

	public StrangerDialog(Context context) {
		super(context, R.layout.dialog_stranger);
		init(context);
	}

	private void init(final Context context) {
		// At a screen width of 320, the card is 290 wide, the sex row 260, and each of the three
		// sex cells 86 (260*320/960 rounded down).
		ly_cen.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 290 / 320;
		xt_sex.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 260 / 320;
		ly_sex_female.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 260 / 960;
		ly_sex_man.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 260 / 960;
		ly_sex_null.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 260 / 960;
		// sex_click parses these tags as the sex code.
		ly_sex_female.setTag("0");
		ly_sex_man.setTag("1");
		ly_sex_null.setTag("-1");
		ly_sex_female.setOnClickListener(sex_click);
		ly_sex_man.setOnClickListener(sex_click);
		ly_sex_null.setOnClickListener(sex_click);
		d_wait = new WaitDialog(context);
		d_wait.addTo(ly_main);
		// Placeholder at position 0, so list positions line up with the "all" button that initIntr
		// builds first.
		list.add("");
		SetTools setTools = new SetTools(context);
		String str = setTools.getInterstList();
		// An empty cache triggers a network fetch; otherwise the cached JSON is used directly.
		if (str.equals("")) {
			getInterstLis();
		} else {
			initIntr(str);
		}
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// Swallow clicks on the background so the dialog stays open
		ly_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog keeps sex and intr after it hides, so reopening the same instance
				// keeps the last choices.
				Intent broad = new Intent(StrangerFragment.BROAD);
				broad.putExtra("BROAD_TYPE", StrangerFragment.FLASH_LIST);
				broad.putExtra("sex", sex);
				broad.putExtra("intr", intr);
				context.sendBroadcast(broad);
				hide();
			}
		});
	}

	/**
	 * Appends each array object's iName to list. On a JSON error, the names parsed so far are kept
	 * and buttons are still built from whatever list holds.
	 */
	private void initIntr(String str) {

		try {
			JSONArray arr = new JSONArray(str);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				list.add(obj.getString("iName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LinearLayout ly = null;
		LinearLayout.LayoutParams ly_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ly_lp.gravity = Gravity.LEFT | Gravity.TOP;
		ly_lp.topMargin = SystemParams.SCREEN_WIDTH / 40;
		// The first cell in a row has no left margin, and the others get SCREEN_WIDTH/32. At a
		// width of 320 that gives 80 + 90 + 90 = 260, the same width as the sex row.
		LinearLayout.LayoutParams bt_l_ly = new LinearLayout.LayoutParams(SystemParams.SCREEN_WIDTH * 80 / 320,
				SystemParams.SCREEN_WIDTH * 3 / 32);
		LinearLayout.LayoutParams bt_ly = new LinearLayout.LayoutParams(SystemParams.SCREEN_WIDTH * 80 / 320,
				SystemParams.SCREEN_WIDTH * 3 / 32);
		bt_ly.gravity = Gravity.LEFT | Gravity.TOP;
		bt_ly.leftMargin = SystemParams.SCREEN_WIDTH / 32;
		// Three interest buttons per row; the first one stands for "all"
		for (int i = 0; i < list.size(); i++) {
			TextView xt = new TextView(context);
			xt.setGravity(Gravity.CENTER);
			xt_list.add(xt);
			// Every third entry starts a new row; for example, six entries fill rows 0-2 and 3-5.
			if (i % 3 == 0) {
				ly = new LinearLayout(context);
				ly_intr.addView(ly, ly_lp);
				ly.addView(xt, bt_l_ly);
			} else {
				ly.addView(xt, bt_ly);
			}
			// The "all" button starts out highlighted, matching intr's initial empty value.
			if (i == 0) {
				xt.setText("全部");
				xt.setTag("");
				xt.setBackgroundResource(R.drawable.shape_login_bt);
				xt.setTextColor(Color.WHITE);
			} else {
				xt.setText(list.get(i));
				xt.setTag(list.get(i));
				xt.setBackgroundResource(R.drawable.qita_btn);
				xt.setTextColor(0xff959595);
			}
			xt.setOnClickListener(xt_click);
		}
	}

	private View.OnClickListener sex_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is always one of "0", "1" or "-1", so the parse yields the sex code
			// directly.
			sex = Integer.parseInt(v.getTag().toString());
			if (sex == 0) {
				im_sex_female.setBackgroundResource(R.drawable.sex_btn_sel);
				im_sex_man.setBackgroundResource(R.drawable.sex_bt_);
				im_sex_null.setBackgroundResource(R.drawable.sex_bt_);
			} else if (sex == 1) {
				im_sex_female.setBackgroundResource(R.drawable.sex_bt_);
				im_sex_man.setBackgroundResource(R.drawable.sex_btn_sel);
				im_sex_null.setBackgroundResource(R.drawable.sex_bt_);
			} else {
				im_sex_female.setBackgroundResource(R.drawable.sex_bt_);
				im_sex_man.setBackgroundResource(R.drawable.sex_bt_);
				im_sex_null.setBackgroundResource(R.drawable.sex_btn_sel);
			}
		}
	};

	/**
	 * Stores the clicked button's tag as intr, resets every button to the unselected look, and
	 * then highlights only the clicked one.
	 */
	private View.OnClickListener xt_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intr = v.getTag().toString();
			for (int i = 0; i < list.size(); i++) {
				xt_list.get(i).setBackgroundResource(R.drawable.qita_btn);
				xt_list.get(i).setTextColor(0xff959595);
			}
			v.setBackgroundResource(R.drawable.shape_login_bt);
			((TextView) v).setTextColor(Color.WHITE);
		}
	};

	/**
	 * On a response code of "0000", the data array is cached and the buttons are built; on any
	 * other code or an exception, only the wait overlay is hidden and no interest buttons appear.
	 */
	private void getInterstLis() {
		d_wait.show();
		new WebService(context).getInterestList(new OnWebCallback() {
			public void onException() {
				d_wait.hide();
			}

			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if (obj.getString("code").equals("0000")) {
					SetTools setTools = new SetTools(context);
					setTools.setInterstLis(obj.getJSONArray("data").toString());
					// The list is read back from SetTools so it goes through the same parsing path
					// as the cached case.
					initIntr(setTools.getInterstList());
				}
			}
		});
	}
}
