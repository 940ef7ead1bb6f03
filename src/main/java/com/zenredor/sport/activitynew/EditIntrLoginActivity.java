/*
 * Last step of a sign-up flow, where the user picks up to five sports interests. Profile fields
 * arrive as intent extras. The interest list is fetched from the server, stored through SetTools,
 * read back, and turned into one IntrEditItem per entry. On confirm, the selected interest ids are
 * joined with commas and sent with the profile fields through register3. A successful reply is
 * written to the local sqlite store, and the screen then opens RegisterSucActivity and finishes.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.activity.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.RegisterSucActivity;
import com.zenredor.sport.item.IntrEditItem;
import com.zenredor.sport.tools.SetTools;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditIntrLoginActivity extends BaseActivity {

	public static final String DATA = "DATA";

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.ok_bt)
	private Button btn_confirm;

	/**
	 * Holds one item per interest, at the same index as in interests. itemClick and the confirm
	 * button both look items up by that index.
	 */
	private List<IntrEditItem> items = new LinkedList<IntrEditItem>();
	/**
	 * The number of items currently selected. itemClick keeps it between 0 and 5.
	 */
	private int count;
	private SetTools tools;
	/**
	 * Parsed in initView. The confirm button reads each selected item's iId from here by index.
	 */
	private JSONArray interests;
	private String proId = "";
	private String cityId = "";
	private String countryId = "";
	private String nickName;
	private String url = "";
	private String birth;
	private int sex;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_intr);
		// All profile fields come from the starting intent. sex defaults to 0 when the extra is
		// absent, and the string fields become null when missing.
		intent = getIntent();
		nickName = intent.getStringExtra("nickName");
		sex = intent.getIntExtra("sex", 0);
		birth = intent.getStringExtra("birth");
		proId = intent.getStringExtra("proId");
		cityId = intent.getStringExtra("cityId");
		countryId = intent.getStringExtra("countryId");
		url = intent.getStringExtra("url");

		// Only starts the request. The item views are built later, inside the success callback.
		getInterstLis();
		
		System.out.println("-----------------------"+nickName+"----------"+sex+"----------------"+birth+"--------------"+proId+"---------------"+cityId+"---------------"+countryId+"----------------"+url);
	}

	private void getInterstLis() {
		new WebService(this).getInterestList(new OnWebCallback() {

			@Override
			public void onException() {
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				// On code "0000" the data array is stored as a string through SetTools, and
				// initView reads it back. onException and other codes build nothing, so items
				// stays empty.
				if (obj.getString("code").equals("0000")) {

					tools = new SetTools(EditIntrLoginActivity.this);
					tools.setInterstLis(obj.getJSONArray("data").toString());
					System.out.println("--------------InitTools--------------------------"+ obj.getJSONArray("data").toString());
					
					initView();
				}
			}
		});
			

	}

	@Override
	public void onBindData() {
		super.onBindData();
	}

	private void initView() {
			
			// A fresh SetTools reads back the list that the callback just stored.
			tools = new SetTools(context());
			try {
				System.out.println("--------tools.getInterstList()----------------------"+tools.getInterstList());
				interests = new JSONArray(tools.getInterstList());
				IntrEditItem item;
					// Item i takes index i as its click tag, so items, interests and the views keep the
					// same order. itemClick and the confirm button depend on that order.
					for (int i = 0; i < interests.length(); i++) {
						item = new IntrEditItem(context());
						item.setName(interests.getJSONObject(i).getString("iName"));
						item.setIm(interests.getJSONObject(i).getString("img_name"));
						item.setClick(i, itemClick);
						ly_scroll.addView(item);
						items.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each selected index appends its iId followed by a comma, except at the last
				// index, where no comma is added. For example, with five items and indices 1 and 3
				// selected with iIds 7 and 9, the string becomes "7,9,". Selecting indices 1 and 4
				// gives "7,9".
				String interestIds = "";
				try {
					IntrEditItem item;
					for (int i = 0; i < items.size(); i++) {
						item = items.get(i);
						if (item.getSel()) {
							if (items.size() == 1) {

								interestIds += interests.getJSONObject(i).getInt("iId");
							} else {
								if (i == items.size()-1) {
									interestIds +=interests.getJSONObject(i).get("iId") ;
								}else {
									interestIds +=interests.getJSONObject(i).getInt("iId")+",";
								}
								
							
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty string means nothing was selected, so the user is asked to choose an
				// interest instead of being registered.
				if (!interestIds.equals("")) {
					// drop the trailing separator
					if (interestIds.endsWith(","))
						interestIds=interestIds.substring(0, interestIds.length()-1);
					
					service.register3(SportApplication.user
							.getString("ddhid"),nickName,sex,birth,proId,cityId,countryId,url,interestIds,new OnWebCallback() {

								@Override
								public void onException() {
									Toast.makeText(context(), "网络异常请检查网络！",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onCallback(JSONObject obj)
										throws JSONException {
									
									Log.e("", obj.toString());
									 
									if (obj.getString("code").equals(
											"0000")) {
										// The area id depends on the province's is_pro flag in the
										// local city table: 1 takes cityId from the reply, and
										// anything else takes countryId. The password and account
										// come from the existing local user, not from the reply.
										JSONObject js = obj.getJSONObject("data");
										String pw = sqlite.getUser().getString("password");
										String pro_id = js.getString("provinceId");
										int is_pro = sqlite.getCityInfo(pro_id).getInt("is_pro");
										String area_id ="";
										if(is_pro == 1)
											area_id = js.getString("cityId");
										else
											area_id = js.getString("countryId");
										sqlite.insertMyInfo(js.getString("ID"), pw,
												js.getString("ddh"), pro_id,area_id, js.getString("nick_name"),
												sqlite.getUser().getString("account"), js.getString("hx_user_id"),
												js.getJSONArray("facephotos").toString(), js.getInt("sex"),
												js.getString("birthday"), js.getString("sign"), js.getString("age"), js.getJSONArray("interests").toString());
										// Reloads the in-memory user from sqlite after the insert,
										// so later screens see the newly registered profile.
										SportApplication.user = sqlite.getUser();
										startActivity(new Intent(context(),
												RegisterSucActivity.class));
										finish();
									} else
										Toast.makeText(context(),
												obj.getString("msg"),
												Toast.LENGTH_SHORT).show();
								}
							});
				} else
					Toast.makeText(context(), "请选择您的运动爱好",
							Toast.LENGTH_SHORT).show();
			}
		});
		

	}

	/**
	 * Reads the view's Integer tag as an index into items. Selecting is refused with a toast once
	 * count is 5, and deselecting lowers count again. For example, the fifth selection brings
	 * count to 5, and a sixth is refused until one item is cleared.
	 */
	private View.OnClickListener itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			IntrEditItem item = items.get(index);
			if (!item.getSel()) {
				if (count >= 5)
					Toast.makeText(EditIntrLoginActivity.this, "只能选择五种",
							Toast.LENGTH_SHORT).show();
				else {
					item.setSel(true);
					count++;
				}
			} else {
				item.setSel(false);
				count--;
			}
		}
	};

}
