/*
 * Draws a weather panel whose layout is computed in code from the screen width and whose
 * temperatures are built from one image per character. The constructor inflates widget_weather
 * through the Widget superclass, then init gives every bound view RelativeLayout parameters whose
 * sizes and margins are SystemParams.SCREEN_WIDTH times a count out of 320. setData fills the
 * panel from a JSONObject and setFog fills the level row from an int. Temperature strings pass
 * through StringToImg, which asks getResID for each character's drawable. clear blanks the filled
 * views, and the set*Click and setTouch methods attach caller listeners to fixed areas.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init dereferences the annotated view fields as soon as the super constructor returns, so they
 * must already hold views by then; the inherited context and handler are used when images are
 * created and loaded.
 */
public class WeatherWidget extends Widget {
	
	/**
	 * Root RelativeLayout of the panel; init forces its width to the full screen width and
	 * setTouch attaches both listeners to it.
	 */
	@XML(id = R.id.bg_ly)
	private RelativeLayout ly_bg;
	/**
	 * Balls 1 to 5 form a column on the left, one per row, while balls 6, 7 and 8 sit along the
	 * bottom at left, centre and right.
	 */
	@XML(id = R.id.ball1_im)
	private ImageView im_ball1;
	@XML(id = R.id.ball2_im)
	private ImageView im_ball2;
	@XML(id = R.id.ball3_im)
	private ImageView im_ball3;
	@XML(id = R.id.ball4_im)
	private ImageView im_ball4;
	@XML(id = R.id.ball5_im)
	private ImageView im_ball5;
	@XML(id = R.id.ball6_im)
	private ImageView im_ball6;
	@XML(id = R.id.ball7_im)
	private ImageView im_ball7;
	@XML(id = R.id.ball8_im)
	private ImageView im_ball8;
	/**
	 * Each short horizontal line sits just right of the ball with the same number and is the left
	 * anchor for that row's label.
	 */
	@XML(id = R.id.line1)
	private View line1;
	@XML(id = R.id.line2)
	private View line2;
	@XML(id = R.id.line3)
	private View line3;
	@XML(id = R.id.line4)
	private View line4;
	@XML(id = R.id.line5)
	private View line5;
	/**
	 * Vertical connectors between the balls of the left column; ver_line5 stretches down to
	 * xt_today instead of having a fixed height.
	 */
	@XML(id = R.id.ver_line1)
	private View ver_line1;
	@XML(id = R.id.ver_line2)
	private View ver_line2;
	@XML(id = R.id.ver_line3)
	private View ver_line3;
	@XML(id = R.id.ver_line4)
	private View ver_line4;
	@XML(id = R.id.ver_line5)
	private View ver_line5;
	/**
	 * Fillers between the bottom balls: the first spans ball6 to ball7, the second ball7 to ball8.
	 */
	@XML(id = R.id.bot_line1)
	private View v_bot_line1;
	@XML(id = R.id.bot_line2)
	private View v_bot_line2;
	@XML(id = R.id.today_xt)
	private TextView xt_today;
	@XML(id = R.id.type_im)
	private ImageView im_type;
	@XML(id = R.id.day_xt)
	private TextView xt_day;
	@XML(id = R.id.bg_im)
	private ImageView im_bg;
	@XML(id = R.id.tom_ly)
	private LinearLayout ly_tom;
	@XML(id = R.id.t_t_ly)
	private LinearLayout ly_t_t;
	@XML(id = R.id.tmp_ly)
	private LinearLayout ly_tmp;
	@XML(id = R.id.tmp_xt)
	private TextView xt_tmp;
	@XML(id = R.id.wind_dir_xt)
	private TextView xt_wind_dir;
	@XML(id = R.id.wind_sp_xt)
	private TextView xt_wind_sp;
	@XML(id = R.id.air_name_xt)
	private TextView xt_air_name;
	@XML(id = R.id.air_xt)
	private TextView xt_air;
	@XML(id = R.id.fog_xt)
	private TextView xt_fog;
	@XML(id = R.id.fog_unkown_xt)
	private TextView xt_fog_unkown;
	@XML(id = R.id.fog_im)
	private ImageView im_fog;
	/**
	 * ly_today_tmp starts at half the screen width, and wind speed, air value, fog image and the
	 * unknown label all align their left edges to it.
	 */
	@XML(id = R.id.today_tmp_ly)
	private LinearLayout ly_today_tmp;
	@XML(id = R.id.tom_tmp_ly)
	private LinearLayout ly_tom_tmp;
	@XML(id = R.id.t_t_tmp_ly)
	private LinearLayout ly_t_t_tmp;
	
	/**
	 * init must run after super(cont, R.layout.widget_weather), because every statement in it
	 * reads bound views.
	 */
	public WeatherWidget(Context cont) {
		super(cont, R.layout.widget_weather);
		init();
	}
	
	public void setTodayClick(View.OnClickListener l) {
		// Fires on taps of xt_today, the text placed above ball6.
		xt_today.setOnClickListener(l);
	}
	
	public void setTomClick(View.OnClickListener l) {
		// Fires on taps of ly_tom, the block centred above ball7.
		ly_tom.setOnClickListener(l);
	}
	
	public void setTTdayClick(View.OnClickListener l) {
		// Fires on taps of ly_t_t, the block aligned right above ball8.
		ly_t_t.setOnClickListener(l);
	}
	
	public void setTouch(View.OnTouchListener l) {
		// Setting a no-op click listener makes ly_bg clickable, so the view consumes the whole
		// gesture and l keeps receiving move and up events even when it returns false for the down
		// event.
		ly_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		ly_bg.setOnTouchListener(l);
	}
	
	public void clear() {
		// Both images get the c_pop colour as a placeholder, texts are emptied and every digit
		// container loses its children; the fog image and unknown label are both hidden, so
		// neither shows until setFog runs. Wind direction, air name, fog label and the visibility
		// of xt_day and ly_tmp are not touched.
		im_type.setImageResource(R.color.c_pop);
		xt_day.setText("");
		ly_tmp.removeAllViews();
		ly_today_tmp.removeAllViews();
		xt_wind_sp.setText("");
		xt_fog_unkown.setVisibility(View.GONE);
		im_fog.setVisibility(View.GONE);
		xt_air.setText("");
		ly_tom_tmp.removeAllViews();
		ly_t_t_tmp.removeAllViews();
		im_bg.setImageResource(R.color.c_pop);
	}
	
	private void init() {
		// Mutates the inflated params instead of replacing them, so the height from the layout
		// file is kept. Every size below is SCREEN_WIDTH * n / 320 in integer division: on a
		// 1080-pixel screen n = 11 gives 11880 / 320 = 37 pixels after truncation, and one unit
		// (SCREEN_WIDTH / 320) gives 3, or 0 on screens narrower than 320 pixels.
		ly_bg.getLayoutParams().width = SystemParams.SCREEN_WIDTH;
		
		// Ball1 anchors the left column: 11 by 10 units (SCREEN_WIDTH / 32 equals 10 / 320), 29
		// units from the top and 20 from the left; on a 320-pixel screen that is 11 by 10 pixels
		// at (20, 29).
		RelativeLayout.LayoutParams ball1_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		ball1_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ball1_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ball1_lp.topMargin = SystemParams.SCREEN_WIDTH * 29 / 320;
		ball1_lp.leftMargin = SystemParams.SCREEN_WIDTH * 20 / 320;
		im_ball1.setLayoutParams(ball1_lp);
		
		RelativeLayout.LayoutParams line1_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 320);
		line1_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball1_im);
		line1_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball1_im);
		line1_lp.leftMargin = SystemParams.SCREEN_WIDTH / 320;
		line1_lp.topMargin = SystemParams.SCREEN_WIDTH * 4 / 320;
		line1.setLayoutParams(line1_lp);
		
		RelativeLayout.LayoutParams ver_line1_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 320,
				SystemParams.SCREEN_WIDTH * 65 / 320);
		// ALIGN_LEFT with a 5-unit left margin puts the 1-unit connector near the centre of the
		// 11-unit-wide ball, starting 3 units under it.
		ver_line1_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ver_line1_lp.addRule(RelativeLayout.BELOW, R.id.ball1_im);
		ver_line1_lp.topMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line1_lp.leftMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		ver_line1.setLayoutParams(ver_line1_lp);
		
		RelativeLayout.LayoutParams ball2_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		// Each following ball sits 5 units under the connector above it and shares ball1's left
		// edge, so ball2's top is 3 + 65 + 5 = 73 units below ball1's bottom; connector heights
		// 65, 28, 19 and 19 set the row spacing.
		ball2_lp.addRule(RelativeLayout.BELOW, R.id.ver_line1);
		ball2_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ball2_lp.topMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		im_ball2.setLayoutParams(ball2_lp);
		
		RelativeLayout.LayoutParams line2_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 320);
		line2_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball2_im);
		line2_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball2_im);
		line2_lp.leftMargin = SystemParams.SCREEN_WIDTH / 320;
		line2_lp.topMargin = SystemParams.SCREEN_WIDTH * 4 / 320;
		line2.setLayoutParams(line2_lp);
		
		RelativeLayout.LayoutParams ver_line2_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 320,
				SystemParams.SCREEN_WIDTH * 28 / 320);
		ver_line2_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ver_line2_lp.addRule(RelativeLayout.BELOW, R.id.ball2_im);
		ver_line2_lp.topMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line2_lp.leftMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		ver_line2.setLayoutParams(ver_line2_lp);
		
		RelativeLayout.LayoutParams ball3_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		ball3_lp.addRule(RelativeLayout.BELOW, R.id.ver_line2);
		ball3_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ball3_lp.topMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		im_ball3.setLayoutParams(ball3_lp);

		RelativeLayout.LayoutParams line3_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 320);
		line3_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball3_im);
		line3_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball3_im);
		line3_lp.leftMargin = SystemParams.SCREEN_WIDTH / 320;
		line3_lp.topMargin = SystemParams.SCREEN_WIDTH * 4 / 320;
		line3.setLayoutParams(line3_lp);
		
		RelativeLayout.LayoutParams ver_line3_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 320,
				SystemParams.SCREEN_WIDTH * 19 / 320);
		ver_line3_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ver_line3_lp.addRule(RelativeLayout.BELOW, R.id.ball3_im);
		ver_line3_lp.topMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line3_lp.leftMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		ver_line3.setLayoutParams(ver_line3_lp);
		
		RelativeLayout.LayoutParams ball4_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		ball4_lp.addRule(RelativeLayout.BELOW, R.id.ver_line3);
		ball4_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ball4_lp.topMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		im_ball4.setLayoutParams(ball4_lp);

		RelativeLayout.LayoutParams line4_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 320);
		line4_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball4_im);
		line4_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball4_im);
		line4_lp.leftMargin = SystemParams.SCREEN_WIDTH / 320;
		line4_lp.topMargin = SystemParams.SCREEN_WIDTH * 4 / 320;
		line4.setLayoutParams(line4_lp);
		
		RelativeLayout.LayoutParams ver_line4_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 320,
				SystemParams.SCREEN_WIDTH * 19 / 320);
		ver_line4_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ver_line4_lp.addRule(RelativeLayout.BELOW, R.id.ball4_im);
		ver_line4_lp.topMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line4_lp.leftMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		ver_line4.setLayoutParams(ver_line4_lp);
		
		RelativeLayout.LayoutParams ball5_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		ball5_lp.addRule(RelativeLayout.BELOW, R.id.ver_line4);
		ball5_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ball5_lp.topMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		im_ball5.setLayoutParams(ball5_lp);

		RelativeLayout.LayoutParams line5_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 320);
		line5_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball5_im);
		line5_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball5_im);
		line5_lp.leftMargin = SystemParams.SCREEN_WIDTH / 320;
		line5_lp.topMargin = SystemParams.SCREEN_WIDTH * 4 / 320;
		line5.setLayoutParams(line5_lp);
		
		// Ball6 is larger, 18 by 13 units, and pinned from the bottom-left 53 units above the
		// bottom; ball8 mirrors it from the right.
		RelativeLayout.LayoutParams ball6_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 18 / 320,
				SystemParams.SCREEN_WIDTH * 13   / 320);
		ball6_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ball6_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ball6_lp.leftMargin = SystemParams.SCREEN_WIDTH * 16 / 320;
		ball6_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 53 / 320;
		im_ball6.setLayoutParams(ball6_lp);
		
		RelativeLayout.LayoutParams today_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// xt_today sits above ball6, and ver_line5 uses it as its lower bound.
		today_lp.addRule(RelativeLayout.ABOVE, R.id.ball6_im);
		today_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		today_lp.leftMargin = SystemParams.SCREEN_WIDTH * 12 / 320;
		today_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		xt_today.setLayoutParams(today_lp);
		
		// MATCH_PARENT height with both BELOW ball5 and ABOVE today_xt lets RelativeLayout stretch
		// the line between those two views, so its length follows the panel height rather than the
		// width.
		RelativeLayout.LayoutParams ver_line5_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 320,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ver_line5_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ball1_im);
		ver_line5_lp.addRule(RelativeLayout.BELOW, R.id.ball5_im);
		ver_line5_lp.addRule(RelativeLayout.ABOVE, R.id.today_xt);
		ver_line5_lp.topMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line5_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		ver_line5_lp.leftMargin = SystemParams.SCREEN_WIDTH * 5 / 320;
		ver_line5.setLayoutParams(ver_line5_lp);
		
		RelativeLayout.LayoutParams ball7_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 11 / 320,
				SystemParams.SCREEN_WIDTH / 32);
		// Ball7 sits 28 units above the bottom, lower than ball6 and ball8 at 53 units.
		ball7_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ball7_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ball7_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 28 / 320;
		im_ball7.setLayoutParams(ball7_lp);
		
		RelativeLayout.LayoutParams ball8_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 18 / 320,
				SystemParams.SCREEN_WIDTH * 13 / 320);
		ball8_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ball8_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ball8_lp.rightMargin = SystemParams.SCREEN_WIDTH * 16 / 320;
		ball8_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 53 / 320;
		im_ball8.setLayoutParams(ball8_lp);
		
		// With MATCH_PARENT and rules on all four sides, the rules set the box: from ball6's right
		// to ball7's left, and from ball6's top to ball7's bottom, shrunk by 3-unit side margins,
		// a top margin of 1/40 of the width (8 units) and a bottom margin of 1/80 (4 units).
		RelativeLayout.LayoutParams left_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		left_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball6_im);
		left_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball6_im);
		left_lp.addRule(RelativeLayout.LEFT_OF, R.id.ball7_im);
		left_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ball7_im);
		left_lp.topMargin = SystemParams.SCREEN_WIDTH * 1 / 40;
		left_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		left_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 1 / 80;
		left_lp.rightMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		v_bot_line1.setLayoutParams(left_lp);
		
		RelativeLayout.LayoutParams right_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		right_lp.addRule(RelativeLayout.RIGHT_OF, R.id.ball7_im);
		// Same box as v_bot_line1 but between ball7 and ball8, with the top taken from ball8.
		right_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ball8_im);
		right_lp.addRule(RelativeLayout.LEFT_OF, R.id.ball8_im);
		right_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ball7_im);
		right_lp.topMargin = SystemParams.SCREEN_WIDTH * 1 / 40;
		right_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		right_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 1 / 80;
		right_lp.rightMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		v_bot_line2.setLayoutParams(right_lp);
		
		// Weather-type image, 55 units square, at the top right of line1, so it forms the first
		// row's content.
		RelativeLayout.LayoutParams type_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 55 / 320,
				SystemParams.SCREEN_WIDTH * 55 / 320);
		type_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		type_lp.addRule(RelativeLayout.RIGHT_OF, R.id.line1);
		type_lp.leftMargin = SystemParams.SCREEN_WIDTH * 8 / 320;
		type_lp.topMargin = SystemParams.SCREEN_WIDTH * 9 / 320;
		im_type.setLayoutParams(type_lp);
		
		RelativeLayout.LayoutParams day_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		day_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		day_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.type_im);
		xt_day.setLayoutParams(day_lp);
		
		RelativeLayout.LayoutParams tmp_ly_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Large live temperature pinned top-right; setData shows it in place of xt_day.
		tmp_ly_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tmp_ly_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tmp_ly_lp.topMargin = SystemParams.SCREEN_WIDTH * 19 / 320;
		tmp_ly_lp.rightMargin = SystemParams.SCREEN_WIDTH * 17 / 320;
		ly_tmp.setLayoutParams(tmp_ly_lp);

		RelativeLayout.LayoutParams tmp_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Labels for rows 2 to 5 follow one pattern: right of that row's line and below the
		// connector above the row, so xt_tmp is right of line2 and below ver_line1.
		tmp_lp.addRule(RelativeLayout.BELOW, R.id.ver_line1);
		tmp_lp.addRule(RelativeLayout.RIGHT_OF, R.id.line2);
		tmp_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		xt_tmp.setLayoutParams(tmp_lp);
		
		RelativeLayout.LayoutParams today_tmp_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		today_tmp_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		today_tmp_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tmp_xt);
		// ALIGN_PARENT_LEFT with a margin of half the screen starts this container at the
		// horizontal middle; moving this margin moves the whole value column that aligns to it.
		today_tmp_lp.leftMargin = SystemParams.SCREEN_WIDTH / 2;
		ly_today_tmp.setLayoutParams(today_tmp_lp);
		
		RelativeLayout.LayoutParams wid_dir_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wid_dir_lp.addRule(RelativeLayout.BELOW, R.id.ver_line2);
		wid_dir_lp.addRule(RelativeLayout.RIGHT_OF, R.id.line3);
		wid_dir_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		xt_wind_dir.setLayoutParams(wid_dir_lp);
		
		RelativeLayout.LayoutParams wid_sp_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wid_sp_lp.addRule(RelativeLayout.BELOW, R.id.ver_line2);
		// Values on rows 3 to 5 share the row label's BELOW rule and align left to today_tmp_ly,
		// so label and value stay on one line.
		wid_sp_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.today_tmp_ly);
		xt_wind_sp.setLayoutParams(wid_sp_lp);
		
		RelativeLayout.LayoutParams air_name_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		air_name_lp.addRule(RelativeLayout.BELOW, R.id.ver_line3);
		air_name_lp.addRule(RelativeLayout.RIGHT_OF, R.id.line4);
		air_name_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		xt_air_name.setLayoutParams(air_name_lp);
		
		RelativeLayout.LayoutParams air_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		air_lp.addRule(RelativeLayout.BELOW, R.id.ver_line3);
		air_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.today_tmp_ly);
		xt_air.setLayoutParams(air_lp);
		
		RelativeLayout.LayoutParams fog_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fog_lp.addRule(RelativeLayout.BELOW, R.id.ver_line4);
		fog_lp.addRule(RelativeLayout.RIGHT_OF, R.id.line5);
		fog_lp.leftMargin = SystemParams.SCREEN_WIDTH * 3 / 320;
		xt_fog.setLayoutParams(fog_lp);
		
		// Bar 92 by 12 units whose colour setFog chooses; it occupies the same spot as
		// xt_fog_unkown, and setFog shows only one of the two.
		RelativeLayout.LayoutParams fog_im_lp = new RelativeLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH * 92 / 320,
				SystemParams.SCREEN_WIDTH * 12 / 320);
		fog_im_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fog_xt);
		fog_im_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.today_tmp_ly);
		im_fog.setLayoutParams(fog_im_lp);
		
		RelativeLayout.LayoutParams tom_ly_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ly_tom is centred 12 units above ball7; ly_t_t below is aligned right 6 units above
		// ball8.
		tom_ly_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tom_ly_lp.addRule(RelativeLayout.ABOVE, R.id.ball7_im);
		tom_ly_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 12 / 320;
		ly_tom.setLayoutParams(tom_ly_lp);
		
		// Only the heights change; 21 units equals centi_height for type 2, so the small degree
		// image fits the container exactly.
		ly_tom_tmp.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 21 / 320;
		ly_t_t_tmp.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 21 / 320;
		
		RelativeLayout.LayoutParams t_t_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		t_t_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		t_t_lp.addRule(RelativeLayout.ABOVE, R.id.ball8_im);
		t_t_lp.bottomMargin = SystemParams.SCREEN_WIDTH * 6 / 320;
		ly_t_t.setLayoutParams(t_t_lp);
		
		RelativeLayout.LayoutParams unkown_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		unkown_lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fog_xt);
		unkown_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.today_tmp_ly);
		xt_fog_unkown.setLayoutParams(unkown_lp);
	}
	
	/**
	 * Reads the keys date, nowTemperature, background, weatherUrl, temperature, wind, tom and t_t;
	 * org.json getString throws JSONException for an absent key, and since views are updated in
	 * order, such a failure leaves earlier views updated and later ones as they were.
	 */
	public void setData(JSONObject js) throws JSONException {
		// Only the exact string "今天" (today) selects the large live temperature; any other date is
		// shown as plain text and nowTemperature is not read.
		if (js.getString("date").equals("今天")) {
			xt_day.setVisibility(View.GONE);
			ly_tmp.setVisibility(View.VISIBLE);
			StringToImg(ly_tmp, js.getString("nowTemperature"), 0);
		} else {
			ly_tmp.setVisibility(View.GONE);
			xt_day.setVisibility(View.VISIBLE);
			xt_day.setText(js.getString("date"));
		}
		// The background request carries R.drawable.weather_bg while the type-image request
		// carries no drawable; both use Const.PATH_IMG and the inherited handler.
		UIImage.setNetImageNoAnim(context, im_bg, js.getString("background"), Const.PATH_IMG, R.drawable.weather_bg, handler);
		UIImage.setNetImage(context, im_type, js.getString("weatherUrl"), Const.PATH_IMG, handler);
		// Today's range is drawn in medium images (type 1), the tom and t_t values in small ones
		// (type 2).
		StringToImg(ly_today_tmp, js.getString("temperature"), 1);
		xt_wind_sp.setText(js.getString("wind"));
		StringToImg(ly_tom_tmp, js.getString("tom"), 2);
		StringToImg(ly_t_t_tmp, js.getString("t_t"), 2);
	}
	
	public void setFog(int num) {
		// -1 marks no reading: the unknown label shows, the bar hides and the value text becomes
		// "未知". Otherwise thresholds pick the bar colour: 120 fails < 50 and < 100 but passes <
		// 150, so it is orange; 300 and above are maroon, and negative numbers other than -1 fall
		// into the first branch and are green.
		if (num == -1) {
			xt_fog_unkown.setVisibility(View.VISIBLE);
			im_fog.setVisibility(View.GONE);
			xt_air.setText("未知");
		} else {
			xt_fog_unkown.setVisibility(View.GONE);
			// Appending an empty string turns the int into its decimal text, so 120 becomes "120".
			xt_air.setText(num + "");
			if (num < 50)
				im_fog.setBackgroundResource(R.drawable.green);
			else if (num < 100)
				im_fog.setBackgroundResource(R.drawable.yellow);
			else if (num < 150)
				im_fog.setBackgroundResource(R.drawable.orange);
			else if (num < 200)
				im_fog.setBackgroundResource(R.drawable.red);
			else if (num < 300)
				im_fog.setBackgroundResource(R.drawable.voilet);
			else
				im_fog.setBackgroundResource(R.drawable.maroon);
			im_fog.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 把字符串转换为图片插入到容器中
	 * @param layout 要插入的容器
	 * @param text 传入的字符串
	 * @param t 显示的图片类型 0表示大图（实时温度），1表示中图（今日预测），2表示小图（明日和后日）
	 */
	private void StringToImg(LinearLayout layout, String text, int t) {
		// Clearing first makes each call replace the previous images instead of appending to them.
		layout.removeAllViews();
		// replaceAll takes a regex, and " " matches only the ASCII space; any character getResID
		// has no entry for, including other whitespace, is skipped in the loop below.
		String str = text.replaceAll(" ", "");
		int num_width = 0;
		int num_height = 0;
		int centi_width = 0;
		int centi_height = 0;
		// Sizes per type on a 640-pixel screen: type 0 digits are 640 * 41 / 320 = 82 by 106 and
		// the degree sign 76 by 114. Any t other than 0 or 1 gets the small sizes.
		if (t == 0) {
			num_width = SystemParams.SCREEN_WIDTH * 41 / 320;
			num_height = SystemParams.SCREEN_WIDTH * 53 / 320;
			centi_width = SystemParams.SCREEN_WIDTH * 38 / 320;
			centi_height = SystemParams.SCREEN_WIDTH * 57 / 320;
		} else if (t == 1) {
			num_width = SystemParams.SCREEN_WIDTH * 17 / 320;
			num_height = SystemParams.SCREEN_WIDTH * 22 / 320;
			centi_width = SystemParams.SCREEN_WIDTH * 19 / 320;
			centi_height = SystemParams.SCREEN_WIDTH * 28 / 320;
		} else {
			num_width = SystemParams.SCREEN_WIDTH * 13 / 320;
			num_height = SystemParams.SCREEN_WIDTH * 16 / 320;
			centi_width = SystemParams.SCREEN_WIDTH * 15 / 320;
			centi_height = SystemParams.SCREEN_WIDTH * 21 / 320;
		}
		
		// One params object per kind is shared by every image added in this call, so changing it
		// afterwards would change all of them; only number_lp carries BOTTOM | LEFT gravity,
		// centi_lp sets none.
		LinearLayout.LayoutParams number_lp = new LinearLayout.LayoutParams(
				num_width, num_height);
		number_lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		LinearLayout.LayoutParams centi_lp = new LinearLayout.LayoutParams(
				centi_width, centi_height);
		
		// Tracing "-3~5℃" with t = 1: line_m, num_m_3, wave_m and num_m_5 get number_lp, then
		// centigrade_m gets centi_lp; a letter such as 'C' returns -1 and adds nothing.
		for (int index = 0; index < str.length(); index++) {
			int[] num = getResID(t, str.charAt(index));
			if (num[0] == -1)
				continue;
			
			ImageView im = new ImageView(context);
			// The drawable is set as the background, which is drawn to fill the view's bounds, so
			// each image takes exactly the size of its params.
			im.setBackgroundResource(num[1]);
			layout.addView(im, num[0] == 0 ? number_lp : centi_lp);
		}
	}
	
	/**
	 * 根据类别、字符获取对应的资源id
	 * @param t 图片类型
	 * @param ch 字符
	 * @return 包含2个整型变量的数组，第0位表示其使用的布局参数（0表示数字的布局参数，1表示摄氏度符号的布局参数，-1表示不显示），第1位为资源id
	 */
	private int[] getResID(int t, char ch) {
		// A fresh array each call; both slots stay -1 for unknown characters, and StringToImg
		// checks slot 0 for that skip value. Slots are filled only for the ten digits, '-', '~'
		// and '℃'.
		int res[] = { -1, -1 };
		if (t == 0) {
			if (ch == '0') {
				res[0] = 0;
				res[1] = R.drawable.num_b_0;
			} else if (ch == '1') {
				res[0] = 0;
				res[1] = R.drawable.num_b_1;
			} else if (ch == '2') {
				res[0] = 0;
				res[1] = R.drawable.num_b_2;
			} else if (ch == '3') {
				res[0] = 0;
				res[1] = R.drawable.num_b_3;
			} else if (ch == '4') {
				res[0] = 0;
				res[1] = R.drawable.num_b_4;
			} else if (ch == '5') {
				res[0] = 0;
				res[1] = R.drawable.num_b_5;
			} else if (ch == '6') {
				res[0] = 0;
				res[1] = R.drawable.num_b_6;
			} else if (ch == '7') {
				res[0] = 0;
				res[1] = R.drawable.num_b_7;
			} else if (ch == '8') {
				res[0] = 0;
				res[1] = R.drawable.num_b_8;
			} else if (ch == '9') {
				res[0] = 0;
				res[1] = R.drawable.num_b_9;
			} else if (ch == '-' || ch == '~') {
				res[0] = 0;
				res[1] = R.drawable.line_b;
			} else if (ch == '℃') {
				res[0] = 1;
				res[1] = R.drawable.centigrade_b;
			}
		} else if (t == 1) {
			if (ch == '0') {
				res[0] = 0;
				res[1] = R.drawable.num_m_0;
			} else if (ch == '1') {
				res[0] = 0;
				res[1] = R.drawable.num_m_1;
			} else if (ch == '2') {
				res[0] = 0;
				res[1] = R.drawable.num_m_2;
			} else if (ch == '3') {
				res[0] = 0;
				res[1] = R.drawable.num_m_3;
			} else if (ch == '4') {
				res[0] = 0;
				res[1] = R.drawable.num_m_4;
			} else if (ch == '5') {
				res[0] = 0;
				res[1] = R.drawable.num_m_5;
			} else if (ch == '6') {
				res[0] = 0;
				res[1] = R.drawable.num_m_6;
			} else if (ch == '7') {
				res[0] = 0;
				res[1] = R.drawable.num_m_7;
			} else if (ch == '8') {
				res[0] = 0;
				res[1] = R.drawable.num_m_8;
			} else if (ch == '9') {
				res[0] = 0;
				res[1] = R.drawable.num_m_9;
			} else if (ch == '-') {
				res[0] = 0;
				res[1] = R.drawable.line_m;
			} else if (ch == '~') {
				res[0] = 0;
				res[1] = R.drawable.wave_m;
			} else if (ch == '℃') {
				res[0] = 1;
				res[1] = R.drawable.centigrade_m;
			}
		} else {
			// Every t other than 0 and 1 reaches this small set, matching the small sizes
			// StringToImg picks for those values.
			if (ch == '0') {
				res[0] = 0;
				res[1] = R.drawable.num_s_0;
			} else if (ch == '1') {
				res[0] = 0;
				res[1] = R.drawable.num_s_1;
			} else if (ch == '2') {
				res[0] = 0;
				res[1] = R.drawable.num_s_2;
			} else if (ch == '3') {
				res[0] = 0;
				res[1] = R.drawable.num_s_3;
			} else if (ch == '4') {
				res[0] = 0;
				res[1] = R.drawable.num_s_4;
			} else if (ch == '5') {
				res[0] = 0;
				res[1] = R.drawable.num_s_5;
			} else if (ch == '6') {
				res[0] = 0;
				res[1] = R.drawable.num_s_6;
			} else if (ch == '7') {
				res[0] = 0;
				res[1] = R.drawable.num_s_7;
			} else if (ch == '8') {
				res[0] = 0;
				res[1] = R.drawable.num_s_8;
			} else if (ch == '9') {
				res[0] = 0;
				res[1] = R.drawable.num_s_9;
			} else if (ch == '-') {
				res[0] = 0;
				res[1] = R.drawable.line_s;
			} else if (ch == '~') {
				res[0] = 0;
				res[1] = R.drawable.wave_s;
			} else if (ch == '℃') {
				res[0] = 1;
				res[1] = R.drawable.centigrade_s;
			}
		}
		// Slot 0 chooses the params in StringToImg: 0 for number_lp, 1 for centi_lp.
		return res;
	}
	
}
