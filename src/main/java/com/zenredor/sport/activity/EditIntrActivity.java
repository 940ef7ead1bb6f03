/*
 * Lets the user pick up to five interests from the list SetTools supplies and returns the picks to
 * the caller. onBindData builds one IntrEditItem per JSON entry and keeps them in items in the
 * same order as arr, so one index serves both. itemClick toggles items under the five limit, and
 * the OK button returns the selected entries as a JSON array string under DATA.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.item.IntrEditItem;
import com.zenredor.sport.tools.SetTools;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EditIntrActivity extends BaseActivity{
	public static final String DATA = "DATA";
	@XML(id=R.id.main_ly)private RelativeLayout ly_main;
	@XML(id=R.id.scroll_ly)private LinearLayout ly_scroll;
	@XML(id=R.id.ok_bt)private Button bt_ok;
	@XML(id=R.id.back_im)private ImageView im_back;
	private List<IntrEditItem> items = new LinkedList<IntrEditItem>();
	/**
	 * Number of items currently selected; starts at 0 since no item is preselected here.
	 */
	private int count;
	private JSONArray arr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_intr);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		SetTools tools = new SetTools(context());
		try {
			arr = new JSONArray(tools.getInterstList());
			for(int i=0;i<arr.length();i++){
				IntrEditItem item = new IntrEditItem(context());
				item.setName(arr.getJSONObject(i).getString("iName"));
				item.setIm(arr.getJSONObject(i).getString("img_name"));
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
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setResult, so the caller gets RESULT_CANCELED and no DATA.
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks items and arr by the same index, so the result keeps list order.
				JSONArray info = new JSONArray();
				for(int i=0;i<items.size();i++){
					IntrEditItem item = items.get(i);
					if(item.getSel()){
						try {
							info.put(arr.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra(DATA, info.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private OnClickListener itemClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expects the tag to be the Integer index given to setClick; a sixth pick is refused
			// with a toast, while deselecting always works.
			int index = (Integer)v.getTag();
			IntrEditItem item = items.get(index);
			if(!item.getSel()){
				if(count>=5){
					Toast.makeText(EditIntrActivity.this, "只能选择五种", Toast.LENGTH_SHORT).show();
				}else{
					item.setSel(true);
					count++;
				}
			}else{
				item.setSel(false);
				count--;
			}
		}
	};

}
