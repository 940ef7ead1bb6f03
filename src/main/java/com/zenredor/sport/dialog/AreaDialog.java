/*
 * Lets the user pick a province and then an area from two wheels filled from the local database.
 * The province list loads once. The area list loads for the first province at start and reloads
 * whenever the province wheel changes, which also resets the area wheel to its first entry.
 * getArea returns both selected rows as JSON text, and setOkclick takes the caller's OK action.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.adapter.AreaAdapter;
import com.zenredor.sport.adapter.SexAdapter;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.OnWheelChangedListener;
import com.zenredor.sport.listener.TextClickListener;
import com.zenredor.sport.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaDialog extends WDialog{
	
	@XML(id=R.id.pro_wheel_v)
	private WheelView v_pro_wheel;
	@XML(id=R.id.area_wheel_v)
	private WheelView v_area_wheel;
	@XML(id=R.id.ok_xt)
	private TextView xt_ok;
	@XML(id=R.id.cancel_xt)
	private TextView xt_cancel;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	private SQLite sqlite;
	/**
	 * Rows from getCityList; each needs a province_id, which is used to look up its areas.
	 */
	private JSONArray proArr;
	/**
	 * Replaced on each province change; getArea indexes into whichever list is current.
	 */
	private JSONArray areaArr;

	public AreaDialog(Context context) 
	{
		super(context, R.layout.dialog_area);
		sqlite=new SQLite(context, "sport_db");
		// A JSONException stops init partway, so the views and listeners after the failing step
		// stay unconfigured.
		try {
			init();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void init() throws JSONException
	{
		// Sizing the root to the full screen lets a tap on the backdrop reach its hide listener.
		ly_main.getLayoutParams().width=SystemParams.SCREEN_WIDTH;
		ly_main.getLayoutParams().height=SystemParams.SCREEN_HEIGHT;
        
		v_pro_wheel.setAdapter(new SexAdapter());
		v_pro_wheel.setCyclic(true);
		v_pro_wheel.setCurrentItem(0);
		v_pro_wheel.TEXT_SIZE=SystemParams.SCREEN_WIDTH/20;
		
		v_area_wheel.setAdapter(new SexAdapter());
		v_area_wheel.setCyclic(true);
		v_area_wheel.setCurrentItem(0);
		v_area_wheel.TEXT_SIZE=SystemParams.SCREEN_WIDTH/20;
		proArr=sqlite.getCityList();
		v_pro_wheel.setAdapter(new AreaAdapter(proArr));
		// Needs at least one province; an empty list throws here, and the listeners below are
		// never set.
		areaArr=sqlite.getAreaLise(proArr.getJSONObject(0).getString("province_id"));
		v_area_wheel.setAdapter(new AreaAdapter(areaArr));
		
		v_pro_wheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				try {
					// If the lookup fails, areaArr keeps the previous province's areas, and the
					// wheel is still rebuilt from that list.
					areaArr=sqlite.getAreaLise(proArr.getJSONObject(newValue).getString("province_id"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				v_area_wheel.setAdapter(new AreaAdapter(areaArr));
				v_area_wheel.setCurrentItem(0);
			}});
		
		ly_main.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
		
		// clicks are handled by the touch listener below
		xt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		xt_cancel.setOnTouchListener(new TextClickListener(new ItemClickListener() {
			
			@Override
			public void click(View v) 
			{
				hide();
			}
		}, 0xff373737, 0xff66b303));
	}
	
	/**
	 * The caller's handler decides what OK does; the dialog does not hide itself on OK.
	 */
	public void setOkclick(ItemClickListener click)
	{
		// clicks are handled by the touch listener below
		xt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		xt_ok.setOnTouchListener(new TextClickListener(click, 0xff373737, 0xff66b303));
	}
	
	/**
	 * For example, with the province wheel at 2 and the area wheel at 0 it returns proArr[2] and
	 * areaArr[0] as strings; an index past either list throws JSONException.
	 */
	public String[] getArea() throws JSONException
	{
		return new String[]{proArr.getJSONObject(v_pro_wheel.getCurrentItem()).toString(),
				areaArr.getJSONObject(v_area_wheel.getCurrentItem()).toString()};
	}
	
}
