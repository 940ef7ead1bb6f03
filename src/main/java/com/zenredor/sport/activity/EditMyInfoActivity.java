/*
 * Edits the current user's profile, starting from the JSON in the DATA extra, and submits every
 * field in one setUserInfo call. Name and signature are edited in EditStrActivity and interests in
 * EditIntrActivity, both through startActivityForResult; onActivityResult writes the answers back.
 * Sex, birthday and area are picked in dialogs attached to the main layout. save reads the
 * displayed texts together with the proId, cityId, countryId and interest fields, so those fields
 * must stay in step with what is shown. On success it sets PersonInfoActivity.flash and closes.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.AreaDialog;
import com.zenredor.sport.dialog.BirthDialog;
import com.zenredor.sport.dialog.SexDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.UserTextItem;
import com.zenredor.sport.listener.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑我的资料: DATA 是 PersonInfoActivity 取到的个人信息json。昵称和签名用 EditStrActivity 编辑，
 * 兴趣用 EditIntrActivity 选择，性别、生日、地区用对话框；保存后 PersonInfoActivity 重新加载。
 */
public class EditMyInfoActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against these, not
	 * against EditStrActivity's type constants.
	 */
	private static final int EDIT_NAME = 0;
	private static final int EDIT_SIGN = 1;
	private static final int EDIT_INTR = 2;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.edit_bt_xt)
	private TextView xt_save;
	@XML(id = R.id.name_v)
	private UserTextItem v_name;
	@XML(id = R.id.sign_v)
	private UserTextItem v_sign;
	@XML(id = R.id.sex_v)
	private UserTextItem v_sex;
	@XML(id = R.id.birth_v)
	private UserTextItem v_birth;
	@XML(id = R.id.add_v)
	private UserTextItem v_add;
	@XML(id = R.id.intr_v)
	private UserTextItem v_intr;

	private SexDialog d_sex;
	private BirthDialog d_birth;
	private AreaDialog d_area;
	private WaitDialog d_wait;

	/**
	 * Area ids sent by save. They start from the DATA JSON and are replaced whenever an area is
	 * confirmed in the dialog.
	 */
	private String proId = "";
	private String cityId = "";
	private String countryId = "";
	/**
	 * Interest objects carrying iId and iName: iName feeds the display, iId the saved value.
	 */
	private JSONArray interest = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_my_info);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_sex = new SexDialog(this);
		d_sex.addTo(ly_main);
		d_birth = new BirthDialog(this);
		d_birth.addTo(ly_main);
		d_area = new AreaDialog(this);
		d_area.addTo(ly_main);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// The first missing required key throws, and every field after it keeps its default. For
		// example, a missing "sign" also leaves sex, birthday, area and interests unfilled; the
		// error is only printed.
		try {
			JSONObject js = new JSONObject(getIntent().getStringExtra("DATA"));
			v_name.setText(js.getString("nickName"));
			v_sign.setText(js.getString("sign"));
			// 女为0，其余为1
			v_sex.setText(js.getInt("sex") == 0 ? "女" : "男");
			d_sex.setSex(js.getInt("sex"));
			v_birth.setText(js.getString("birthday"));
			d_birth.setBirth(js.getString("birthday"));
			// Shows the province name, three spaces, then the city and country names joined with
			// no separator.
			v_add.setText(js.getString("provinceName") + "   " + js.getString("cityName") + js.getString("countryName"));
			// optString returns an empty string for a missing key instead of throwing, so the area
			// ids never stop the parsing.
			proId = js.optString("provinceId");
			cityId = js.optString("cityId");
			countryId = js.optString("countryId");
			setInterest(js.getJSONArray("interest"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		xt_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		v_name.setClick(new ItemClickListener() {
			public void click(View v) {
				// Passes the current text so the editor starts from it; the local request code
				// tells onActivityResult which item receives the result.
				editStr(EditStrActivity.EDIT_NAME, v_name.getText(), EDIT_NAME);
			}
		});
		v_sign.setClick(new ItemClickListener() {
			public void click(View v) {
				editStr(EditStrActivity.EDIT_SIGN, v_sign.getText(), EDIT_SIGN);
			}
		});
		v_intr.setClick(new ItemClickListener() {
			public void click(View v) {
				startActivityForResult(new Intent(context(), EditIntrActivity.class), EDIT_INTR);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		v_sex.setClick(new ItemClickListener() {
			public void click(View v) {
				d_sex.show();
			}
		});
		d_sex.setOkclick(new ItemClickListener() {
			public void click(View v) {
				// The confirmed sex is stored only as display text; save turns "女" into 0 and any
				// other text into 1.
				v_sex.setText(d_sex.getSex());
				d_sex.hide();
			}
		});
		v_birth.setClick(new ItemClickListener() {
			public void click(View v) {
				d_birth.show();
			}
		});
		d_birth.setOkclick(new ItemClickListener() {
			public void click(View v) {
				v_birth.setText(d_birth.getBirh());
				d_birth.hide();
			}
		});
		v_add.setClick(new ItemClickListener() {
			public void click(View v) {
				d_area.show();
			}
		});
		// 与注册第三步相同: is_pro 为1时地区id放在cityId，为0时放在countryId
		d_area.setOkclick(new ItemClickListener() {
			public void click(View v) {
				try {
					String[] arr = d_area.getArea();
					JSONObject proJs = new JSONObject(arr[0]);
					JSONObject areaJs = new JSONObject(arr[1]);
					v_add.setText(proJs.getString("name") + "   " + areaJs.getString("name"));
					// The province id is always taken from the province JSON, whatever is_pro
					// says.
					proId = proJs.getString("province_id");
					// For example, is_pro 1 with area_id "12" gives cityId "12" and countryId
					// empty, and is_pro 0 gives the reverse. Any other is_pro value clears both.
					cityId = proJs.getInt("is_pro") == 1 ? areaJs.getString("area_id") : "";
					countryId = proJs.getInt("is_pro") == 0 ? areaJs.getString("area_id") : "";
					d_area.hide();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void editStr(int type, String text, int requestCode) {
		Intent intent = new Intent(context(), EditStrActivity.class);
		intent.putExtra(EditStrActivity.TYPE, type);
		intent.putExtra(EditStrActivity.DATA, text);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor returns before data is read, so nothing changes.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == EDIT_NAME) {
			v_name.setText(data.getStringExtra(EditStrActivity.DATA));
		} else if (requestCode == EDIT_SIGN) {
			v_sign.setText(data.getStringExtra(EditStrActivity.DATA));
		} else if (requestCode == EDIT_INTR) {
			try {
				setInterest(new JSONArray(data.getStringExtra(EditIntrActivity.DATA)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the array for save and shows the iName values separated by single spaces; an empty
	 * array shows empty text.
	 */
	private void setInterest(JSONArray arr) throws JSONException {
		interest = arr;
		String names = "";
		for (int i = 0; i < arr.length(); i++) {
			names += (i == 0 ? "" : " ") + arr.getJSONObject(i).optString("iName");
		}
		v_intr.setText(names);
	}

	/**
	 * 兴趣以 iId 用逗号连接后提交。
	 */
	private void save() {
		// Builds the comma-joined iId list, e.g. two interests with iId 3 and 7 give "3,7".
		String ids = "";
		for (int i = 0; i < interest.length(); i++) {
			ids += (i == 0 ? "" : ",") + interest.optJSONObject(i).optString("iId");
		}
		d_wait.show();
		// Birthday, name and signature are sent exactly as displayed, which is why the dialogs and
		// editors write their results back into the items.
		service.setUserInfo(SportApplication.user.getString("ddhid"), v_birth.getText(), v_name.getText(),
				v_sex.getText().equals("女") ? 0 : 1, v_sign.getText(), proId, cityId, countryId, ids,
				new OnWebCallback() {
					public void onException() {
						// A network failure keeps the screen open with the edits still in place.
						d_wait.hide();
						Toast.makeText(context(), "网络异常，保存失败", Toast.LENGTH_SHORT).show();
					}

					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						if (obj.getString("code").equals("0000")) {
							Toast.makeText(context(), "保存成功", Toast.LENGTH_SHORT).show();
							// Set before finishing so PersonInfoActivity knows to reload the saved
							// profile.
							PersonInfoActivity.flash = true;
							finish();
							overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
						} else {
							// The server's msg is shown and the screen stays open, so the user can
							// change fields and save again.
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
