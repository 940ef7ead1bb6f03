/*
 * Lets the user pick a birth date on three wheels for year, month and day. Each wheel's selection
 * is a zero-based index offset from 1900, 1 and 1. The year and month listeners rebuild the day
 * wheel so it offers only days that exist in the chosen month, and they move the selected day back
 * when it would fall past the end. getBirh formats the selection as text, setBirth moves the
 * wheels to a stored date, and the caller supplies the OK action.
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
import com.zenredor.sport.adapter.DataAdapter;
import com.zenredor.sport.adapter.SexAdapter;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.OnWheelChangedListener;
import com.zenredor.sport.listener.TextClickListener;
import com.zenredor.sport.tools.DateTools;
import com.zenredor.sport.widget.WheelView;

import java.util.Calendar;

/**
 * 生日选择弹出框。
 */
public class BirthDialog extends WDialog{
	
	@XML(id=R.id.year_wheel_v)
	private WheelView v_year_wheel;
	@XML(id=R.id.month_wheel_v)
	private WheelView v_month_wheel;
	@XML(id=R.id.day_wheel_v)
	private WheelView v_day_wheel;
	@XML(id=R.id.ok_xt)
	private TextView xt_ok;
	@XML(id=R.id.cancel_xt)
	private TextView xt_cancel;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	public BirthDialog(Context context) 
	{
		super(context, R.layout.dialog_birth);
		init();
	}
	
	private void init()
	{
		// Full-screen root, so a tap on the backdrop closes the dialog.
		ly_main.getLayoutParams().width=SystemParams.SCREEN_WIDTH;
		ly_main.getLayoutParams().height=SystemParams.SCREEN_HEIGHT;
		
		v_month_wheel.getLayoutParams().width=SystemParams.SCREEN_WIDTH/3;
		v_year_wheel.getLayoutParams().width=SystemParams.SCREEN_WIDTH/3;
		v_day_wheel.getLayoutParams().width=SystemParams.SCREEN_WIDTH/3;
		
		v_year_wheel.setAdapter(new SexAdapter());
		v_year_wheel.setCyclic(true);
		v_year_wheel.setCurrentItem(0);
		v_year_wheel.TEXT_SIZE=SystemParams.SCREEN_WIDTH/20;
		
		v_month_wheel.setAdapter(new SexAdapter());
		v_month_wheel.setCyclic(true);
		v_month_wheel.setCurrentItem(0);
		v_month_wheel.TEXT_SIZE=SystemParams.SCREEN_WIDTH/20;
		
		v_day_wheel.setAdapter(new SexAdapter());
		v_day_wheel.setCyclic(true);
		v_day_wheel.setCurrentItem(0);
		v_day_wheel.TEXT_SIZE=SystemParams.SCREEN_WIDTH/20;
		
		
		Calendar calendar=Calendar.getInstance();
		// A current year Y gives Y-1900+1 entries, one for each year from 1900 through Y, so year
		// index i means year 1900+i.
		v_year_wheel.setAdapter(new DataAdapter(1900, calendar.get(Calendar.YEAR)-1900+1));
		v_month_wheel.setAdapter(new DataAdapter(1, 12));
		v_day_wheel.setAdapter(new DataAdapter(1, 31));
		
		v_year_wheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Only February (month index 1) depends on the year: a leap year gets 29 days, and
				// any other year gets 28, with a day past the 28th moved back to the 28th.
				if(v_month_wheel.getCurrentItem()==1)
				{
					if(DateTools.isLeapYear(newValue+1900))
						v_day_wheel.setAdapter(new DataAdapter(1, 29));
					else
					{
						v_day_wheel.setAdapter(new DataAdapter(1, 28));
						if(v_day_wheel.getCurrentItem()>=28)
							v_day_wheel.setCurrentItem(27);
					}
				}
			}});
		
		v_month_wheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Read before the day adapter is swapped, so the checks below test the earlier
				// selection.
				int day_index=v_day_wheel.getCurrentItem();
				int month_index=v_month_wheel.getCurrentItem();
				// Month indexes 0, 2, 4, 6, 7, 9 and 11 get 31 days and the others get 30. For
				// example, day index 30 (the 31st) is moved to index 29 when the month changes to
				// index 3.
				if(month_index==1)
				{
					if(DateTools.isLeapYear(v_year_wheel.getCurrentItem()+1900))
					{
						v_day_wheel.setAdapter(new DataAdapter(1, 29));
						if(day_index>=29)
							v_day_wheel.setCurrentItem(28);
					}
					else
					{
						v_day_wheel.setAdapter(new DataAdapter(1, 28));
						if(day_index>=28)
							v_day_wheel.setCurrentItem(27);
					}
				}
				else if(month_index==0||month_index==2||month_index==4||month_index==6||
						month_index==7||month_index==9||month_index==11)
					v_day_wheel.setAdapter(new DataAdapter(1, 31));
				else
				{
					v_day_wheel.setAdapter(new DataAdapter(1, 30));
					if(day_index>=30)
						v_day_wheel.setCurrentItem(29);
				}
			}});
		
		ly_main.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
		
		xt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				hide();
			}
		});
		// Starts the year wheel at index 80, which getBirh reports as 1980.
		v_year_wheel.setCurrentItem(80);
	}
	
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
	
	public String getBirh()
	{
		// For example, wheel indexes 90, 2 and 4 produce "1990-03-05"; months and days below 10
		// get a leading zero.
		String birth=""+(v_year_wheel.getCurrentItem()+1900);
		int month=v_month_wheel.getCurrentItem()+1;
		birth+="-"+(month<10?"0"+month:""+month);
		int day=1+v_day_wheel.getCurrentItem();
		birth+="-"+(day<10?"0"+day:""+day);
		return birth;
	}
	
	/**
	 * Expects year, month and day separated by hyphens and drops anything after the first space.
	 * Null or empty input leaves the wheels unchanged, while fewer than three parts or non-numeric
	 * parts throw.
	 */
	public void setBirth(String birth)
	{
		if(birth==null||birth.equals(""))
			return;
		if(birth.contains(" "))
			birth=birth.split(" ")[0];
		String arr[]=birth.split("-");
		v_year_wheel.setCurrentItem(Integer.parseInt(arr[0])-1900);
		v_month_wheel.setCurrentItem(Integer.parseInt(arr[1])-1);
		v_day_wheel.setCurrentItem(Integer.parseInt(arr[2])-1);
	}
}
