/*
 * Builds the settings screen: a fixed menu list, a logout button, and a clear-cache confirmation.
 * onBindData fills arr through initJS and binds it to v_list with SetAdapter. onBindListener maps
 * each tapped row position to an activity or to showDialog. The clear-cache dialog's buttons are
 * routed back to this fragment's onClick, which dismisses it and, on confirm, shows a success
 * toast.
 */
package com.zenredor.sport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activity.AboutActivity;
import com.zenredor.sport.activity.LoginActivity;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.activity.RePassworeActivity;
import com.zenredor.sport.activity.SetPhActivity;
import com.zenredor.sport.activitynew.MyBankCardActivity;
import com.zenredor.sport.activitynew.MyCollectionActivity;
import com.zenredor.sport.activitynew.MyOrderReadActivity;
import com.zenredor.sport.activitynew.SignedActivity;
import com.zenredor.sport.adapter.SetAdapter;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.widget.XListViewWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetFragment extends BindFragment implements View.OnClickListener {
	@XML(id = R.id.list_v)
	private XListViewWidget v_list;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.loginout_bt)
	private Button bt_loginout;
	private AlertDialog.Builder builderClear;
	/**
	 * Confirmation panel built and attached to ly_main in onBindData; its OK button only toasts
	 * and hides it. The clear-cache row opens showDialog instead, not this panel.
	 */
	private NomalDialog d_clear;
	/**
	 * Menu rows built by initJS, in display order, before Data.bind hands them to the list.
	 */
	private JSONArray arr;
	private LayoutInflater mInflater;
	private SQLite sqlite;
	/**
	 * Recreated on every logout-button click, so each tap builds a fresh dialog.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Holds the dialog from showDialog so onClick can dismiss it when either of its buttons is
	 * pressed.
	 */
	private AlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return setContentView(inflater, R.layout.fragment_set, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onBindData() {
		sqlite = new SQLite(getActivity(), "sport_db");
		v_list.setParent(slide);
		// Both pull gestures are off because the list only shows the fixed rows from initJS.
		v_list.setPullLoadEnable(false);
		v_list.setPullRefreshEnable(false);
		d_clear = new NomalDialog(getActivity());
		d_clear.setTitle("温馨提示");
		d_clear.setContent("您确定要清除缓存？");

		// If initJS throws, Data.bind is skipped and the list stays empty, but the clear-cache
		// panel below is still set up.
		try {
			initJS();
			Data.bind(getActivity(), "SetItem", v_list, SetAdapter.class, arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		d_clear.addTo(ly_main);
		d_clear.setOkBtClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
				d_clear.hide();
			}
		});
	}

	@Override
	public void onBindListener() {
		bt_loginout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("确认退出登录吗");
				// The cancel handler is empty; the AlertDialog closes itself when one of its
				// buttons is pressed.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The login screen is started with CLEAR_TOP and NEW_TASK and FROM set to
						// 1 before the logout calls below run in the same click.
						Intent i = new Intent(getActivity(), LoginActivity.class);
						i.putExtra("FROM", 1);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						Tools.loginOut(getActivity(), SportApplication.getInstance());
						SportApplication.getInstance().setTag();
					}
				});
				builder.create().show();
			}
		});
		v_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int positon, long arg3) {
				// Returns early whenever the list widget reports that item clicks are not
				// currently accepted.
				if (!v_list.isItemClick()) {
					return;
				}
				// Positions run one above the index in arr. Position 1 is arr[0], personal info,
				// position 8 is arr[7], clear cache, and position 9 is arr[8], about. Any other
				// position does nothing.
				if (positon == 1) {
					Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
					intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.MY_SELF);
					intent.putExtra(PersonInfoActivity.FRIEND_ID, SportApplication.user.getString("ddhid"));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} else if (positon == 2) {
					startActivity(new Intent(getActivity(), RePassworeActivity.class));
				} else if (positon == 3) {
					startActivity(new Intent(getActivity(), SetPhActivity.class));
				} else if (positon == 4) {
					startActivity(new Intent(getActivity(), MyOrderReadActivity.class));
				} else if (positon == 5) {
					startActivity(new Intent(getActivity(), MyCollectionActivity.class));
				} else if (positon == 6) {
					startActivity(new Intent(getActivity(), MyBankCardActivity.class));
				} else if (positon == 7) {
					startActivity(new Intent(getActivity(), SignedActivity.class));
				} else if (positon == 8) {
					showDialog();
				} else if (positon == 9) {
					startActivity(new Intent(getActivity(),  AboutActivity.class));
				}
			}
		});
	}

	// 清除缓存
	private void showDialog() {
		// The dialog is shown first and then its window content is replaced with the custom
		// layout. The views looked up below come from that layout.
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_namal);
		TextView mTitle = (TextView) window.findViewById(R.id.title_xt);
		mTitle.setText("温馨提示");
		TextView mContent = (TextView) window.findViewById(R.id.content_xt);
		mContent.setText("您确定要清除缓存？");
		Button mCancel = (Button) window.findViewById(R.id.cancle_bt);
		// Both buttons use this fragment as their listener, and onClick tells them apart by view
		// id.
		mCancel.setOnClickListener(this);
		Button mConfirm = (Button) window.findViewById(R.id.ok_bt);
		mConfirm.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Stops any progress dialog still showing whenever this screen comes back to the front.
		AppUtil.stopProgressDialog();
	}

	/**
	 * Builds nine rows in three groups. A row with top 15 and show_top_line true starts a group:
	 * rows 0–2, rows 3–6, and rows 7–8. The clear-cache row is the only one with show_right false.
	 * Reordering rows here shifts the position mapping in onBindListener.
	 */
	private void initJS() throws JSONException {
		arr = new JSONArray();
		JSONObject js = new JSONObject();
		js.put("name", "个人信息");
		js.put("show_top_line", true);
		js.put("show_right", true);
		js.put("top", 15);
		arr.put(js);
		JSONObject js1 = new JSONObject();
		js1.put("name", "修改密码");
		js1.put("show_top_line", false);
		js1.put("show_right", true);
		js1.put("top", 0);
		arr.put(js1);
		JSONObject js2 = new JSONObject();
		js2.put("name", "偏好");
		js2.put("show_top_line", false);
		js2.put("show_right", true);
		js2.put("top", 0);
		arr.put(js2);
		JSONObject js3 = new JSONObject();
		js3.put("name", "我的订单");
		js3.put("show_top_line", true);
		js3.put("show_right", true);
		js3.put("top", 15);
		arr.put(js3);
		JSONObject js4 = new JSONObject();
		js4.put("name", "我的收藏");
		js4.put("show_top_line", false);
		js4.put("show_right", true);
		js4.put("top", 0);
		arr.put(js4);
		
		JSONObject js5 = new JSONObject();
		js5.put("name", "我的银行卡");
		js5.put("show_top_line", false);
		js5.put("show_right", true);
		js5.put("top", 0);
		arr.put(js5);
		
		JSONObject js6 = new JSONObject();
		js6.put("name", "我的报名");
		js6.put("show_top_line", false);
		js6.put("show_right", true);
		js6.put("top", 0);
		arr.put(js6);
		
		JSONObject js7 = new JSONObject();
		js7.put("name", "清除缓存");
		js7.put("show_top_line", true);
		js7.put("show_right", false);
		js7.put("top", 15);
		arr.put(js7);
		JSONObject js8 = new JSONObject();
		js8.put("name", "关于动a动");
		js8.put("show_top_line", false);
		js8.put("show_right", true);
		js8.put("top", 0);
		arr.put(js8);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two dialog buttons is ignored.
		switch (v.getId()) {
		case R.id.cancle_bt:
			alertDialog.dismiss();
			break;
		case R.id.ok_bt:
			alertDialog.dismiss();
			Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
