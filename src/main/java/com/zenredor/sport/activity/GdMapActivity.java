/*
 * Shows one location, passed in as JSON, on an AMap 2D map and offers a bottom menu of actions on
 * it. Creating the activity parses the point and its address, starts a reverse-geocode search, and
 * when that answers, centres the camera and puts a titled marker there. The menu's navigate button
 * places a second marker at the user's stored position and requests a walking route, drawn by the
 * route listener. The other buttons depend on the FROM extra: forward and collect for chat, share
 * and delete-from-favourites for collected items, or share only for places and activities.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.dialog.Bot4BtsDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.AMapUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GdMapActivity extends BaseActivity
{

	/**
	 * Intent key for a JSON string with "latitude", "longitude" and "address"; deleting a
	 * favourite also reads its "id".
	 */
	public final static String	DATA			= "DATA";
	/**
	 * Intent key choosing the menu layout; when absent, reads default to FROM_CHAT.
	 */
	public final static String	FROM			= "FROM";
	public final static String	PLACE_ID		= "PLACE_ID";
	/**
	 * Intent keys whose strings are passed unchanged to the collect request.
	 */
	public final static String	MSG_FROM		= "MSG_FROM";
	public final static String	MSG_TIME		= "MSG_TIME";
	public final static int		FROM_CHAT		= 0;
	public final static int		FROM_COLLECT	= 1;
	public final static int		FROM_PLACE		= 2;
	public final static int		FROM_ACTIVITY	= 3;

	@XML(id = R.id.back_im)
	private ImageView			im_back;
	@XML(id = R.id.more_im)
	private ImageView			im_more;
	@XML(id = R.id.main_ly)
	private RelativeLayout		ly_main;
	@XML(id = R.id.map_v)
	private MapView				v_map;
	/**
	 * Bottom menu whose second and third buttons are set by initDialog according to FROM.
	 */
	private Bot4BtsDialog		d_bot;
	/**
	 * Wait overlay hidden by the geocode, route and web callbacks; those callbacks therefore need
	 * it to exist before they fire.
	 */
	private WaitDialog			d_wait;
	private AMap				aMap;
	/**
	 * Marker for the target point; myMarker marks the user's own position once navigation is
	 * chosen.
	 */
	private Marker				tagMarker;
	private Marker				myMarker;
	/**
	 * Target coordinates parsed from DATA; myPoint holds the user's coordinates read from Const
	 * when the menu is built.
	 */
	private LatLonPoint			latLonPoint;
	private LatLonPoint			myPoint;
	private String				tagAdd;
	private String				myAdd			= null;
	private WalkRouteResult		walkRouteResult;
	private RouteSearch			routeSearch;
	private GeocodeSearch	geocoderSearch;

	/**
	 * Handles walking-route answers from routeSearch; the drive, bus and ride callbacks are left
	 * empty since only walking routes are requested.
	 */
	private OnRouteSearchListener listener = new OnRouteSearchListener()
	{

		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int rCode)
		{
			d_wait.hide();
			// Code 0 is success; per the messages, 27 is reported as a network error, 32 as a key
			// error, and any other code as a generic error.
			if (rCode == 0)
			{
				if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
				{
					walkRouteResult = result;
					final WalkPath walkPath = walkRouteResult.getPaths().get(0);
					// Clearing the map also removes tagMarker and myMarker, so the overlay's own
					// start and end markers replace them.
					aMap.clear();
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(context(), aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					// Moves the camera so the whole route fits on screen.
					walkRouteOverlay.zoomToSpan();
				} else
				{
					Toast.makeText(context(), "没有相关结果", Toast.LENGTH_SHORT).show();
				}
			} else if (rCode == 27)
			{
				Toast.makeText(context(), "error_net", Toast.LENGTH_SHORT).show();
			} else if (rCode == 32)
			{
				Toast.makeText(context(), "error_key", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(context(), "error_other", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode)
		{
		}

		@Override
		public void onBusRouteSearched(BusRouteResult result, int rCode)
		{
		}

		@Override
		public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult result, int rCode)
		{
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout goes to the superclass call, and v_map is used just after it, so that call
		// must bind the @XML-annotated views.
		super.onCreate(savedInstanceState, R.layout.activity_gd_map);
		// AMap's MapView needs each activity lifecycle call forwarded to it; the methods below
		// forward resume, pause, saved state and destroy.
		v_map.onCreate(savedInstanceState);
		try
		{
			init();
		} catch (JSONException e)
		{
			// Malformed DATA JSON or a missing key is only logged, so the map can stay uncentred
			// with no marker and no route search set up.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		v_map.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		v_map.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		v_map.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		v_map.onDestroy();
	}

	@Override
	public void onBindData()
	{
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// Shown straight away and hidden by the reverse-geocode callback.
		d_wait.show();
		initDialog();
	}

	@Override
	public void onBindListener()
	{
		im_back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closes with a fade-out exit animation and no enter animation.
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		im_more.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				d_bot.show();
			}
		});
	}

	private void initDialog()
	{
		// Parsing fails with NumberFormatException if the stored coordinates are not numeric; the
		// point is fixed here and not refreshed later.
		myPoint = new LatLonPoint(Double.parseDouble(Const.latitude), Double.parseDouble(Const.longitude));
		d_bot = new Bot4BtsDialog(context());
		d_bot.addTo(ly_main);
		d_bot.setBt1(R.drawable.shape_login_bt_x, "导航", new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				d_bot.hide();
				showMyMark();
			}
		});

		// Each branch re-reads FROM with FROM_CHAT as default; an unknown value leaves buttons 2
		// and 3 unset.
		if (getIntent().getIntExtra(FROM, FROM_CHAT) == FROM_CHAT)
		{
			d_bot.setBt2(R.drawable.shape_login_bt_x, "转发", new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context(), ChooseFriendActivity.class);
					intent.putExtra("FROM", ChooseFriendActivity.FROM_SHARE);
					intent.putExtra("FROM_SHARE_INFO_TYPE", ChooseFriendActivity.LOCAL_INFO);
					intent.putExtra("FROM_SHARE_INFO", getIntent().getStringExtra(GdMapActivity.DATA));
					// From chat, forwarding closes this screen before opening the friend chooser;
					// the other share buttons keep it on the back stack.
					finish();
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					d_bot.hide();
				}
			});
			d_bot.setBt3(R.drawable.shape_login_bt_x, "收藏", new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						// The menu hides only when the request starts without a JSONException.
						collectMSg();
						d_bot.hide();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		} else if (getIntent().getIntExtra(FROM, FROM_CHAT) == FROM_COLLECT)
		{
			d_bot.setBt2(R.drawable.shape_login_bt_x, "发送给朋友", new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context(), ChooseFriendActivity.class);
					intent.putExtra("FROM", ChooseFriendActivity.FROM_SHARE);//选择好友类型，发给某人or分享...
					intent.putExtra("FROM_SHARE_INFO_TYPE", ChooseFriendActivity.LOCAL_INFO);
					intent.putExtra("FROM_SHARE_INFO", getIntent().getStringExtra(GdMapActivity.DATA));
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					d_bot.hide();
				}
			});
			d_bot.setBt3(R.drawable.shape_bt_red_x, "删除收藏", new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						// Runs the delete request; the menu hides whether or not it could be
						// started.
						del_msg();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					d_bot.hide();
				}
			});
		} else if (getIntent().getIntExtra(FROM, FROM_CHAT) == FROM_PLACE || getIntent().getIntExtra(FROM, FROM_CHAT) == FROM_ACTIVITY)
		{
			d_bot.setBt2(R.drawable.shape_login_bt_x, "发送给朋友", new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context(), ChooseFriendActivity.class);
					intent.putExtra("FROM", ChooseFriendActivity.FROM_SHARE);
					intent.putExtra("FROM_SHARE_INFO_TYPE", ChooseFriendActivity.LOCAL_INFO);
					intent.putExtra("FROM_SHARE_INFO", getIntent().getStringExtra(GdMapActivity.DATA));
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					d_bot.hide();

				}
			});
			// Places and activities have no third action, so its button is hidden.
			d_bot.setBt3Visibility(View.GONE);

		}
	}

	private void init() throws JSONException
	{
		// Markers and the info-window adapter are set up once, on the first call, when aMap is
		// still null.
		if (aMap == null)
		{
			aMap = v_map.getMap();
			aMap.setInfoWindowAdapter(new InfoWindowAdapter()
			{

				@Override
				public View getInfoWindow(Marker marker)
				{
					View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
					render(marker, infoWindow);
					return infoWindow;
				}

				@Override
				public View getInfoContents(Marker marker)
				{
					View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
					render(marker, infoContent);
					return infoContent;
				}
			});
			// Anchor 0.5/0.5 centres the marker icon on its point; both markers start with no
			// position until a callback sets one.
			tagMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
			myMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
		}
		geocoderSearch = new GeocodeSearch(this);
		// Target data always comes from the DATA extra; collectMSg later rebuilds a JSON from
		// latLonPoint and tagAdd, so it needs this step done.
		JSONObject js = new JSONObject(getIntent().getStringExtra(DATA));
		latLonPoint = new LatLonPoint(Double.parseDouble(js.getString("latitude")), Double.parseDouble(js.getString("longitude")));
		tagAdd = js.getString("address");
		// Reverse-geocodes within 200 metres of the point in AMap coordinates; the result only
		// decides whether the marker is shown.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener()
		{

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode)
			{
			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode)
			{
				d_wait.hide();
				if (rCode == 0)
				{
					if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
					{

						String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
						// Centres on the target at zoom level 15.
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
						tagMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
						String s1 = "<font color=\"#666666\">" + tagAdd + "</font>";
						// The title is the address from DATA, not the geocoded one; render shows
						// it in the info window.
						tagMarker.setTitle(tagAdd);
						tagMarker.showInfoWindow();

					} else
					{
						Toast.makeText(context(), "没有该位置", Toast.LENGTH_SHORT).show();
					}
				} else if (rCode == 27)
				{
					Toast.makeText(context(), "error_network", Toast.LENGTH_SHORT).show();
				} else if (rCode == 32)
				{
					Toast.makeText(context(), "error_key", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(context(), "error_other", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Walking routes are asked for only by showRoad; answers go to listener.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(listener);
	}

	// 展示我的定位地点
	private void showMyMark()
	{
		// A null myAdd gives a null title, which render shows as empty text.
		myMarker.setPosition(AMapUtil.convertToLatLng(myPoint));
		myMarker.setTitle(myAdd);
		myMarker.showInfoWindow();
		showRoad();
	}

	private void del_msg() throws JSONException
	{
		d_wait.show();
		JSONObject js = new JSONObject(getIntent().getStringExtra(DATA));
		// Deletes the favourite whose id is in DATA for the current user's "ddhid".
		service.delMsgCollect(SportApplication.user.getString("ddhid"), js.getString("id"), new OnWebCallback()
		{
			
			@Override
			public void onException()
			{
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException
			{
				Log.e("", obj.toString());
				// "0000" means success: CollectMsgActivity is told by broadcast to refresh its
				// list, and this screen closes without hiding the wait overlay.
				if (obj.getString("code").equals("0000"))
				{
					Intent broad = new Intent(CollectMsgActivity.BROAD);
					broad.putExtra("BROAD_TYPE", CollectMsgActivity.FLASH_LIST);
					sendBroadcast(broad);
					finish();
					overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
				} else
				{
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	private void collectMSg() throws JSONException
	{
		// The favourite's content holds only the point and address, not the whole DATA string.
		JSONObject content = new JSONObject();
		content.put("latitude", latLonPoint.getLatitude());
		content.put("longitude", latLonPoint.getLongitude());
		content.put("address", tagAdd);
		d_wait.show();
		// Sends the current user's "ddhid" with the MSG_FROM and MSG_TIME extras; a reply code of
		// "0000" counts as saved.
		new WebService(this).collectMsg(1, SportApplication.user.getString("ddhid"), getIntent().getStringExtra(MSG_FROM), 1, content, getIntent().getStringExtra(MSG_TIME), new OnWebCallback()
		{

			@Override
			public void onException()
			{
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException
			{
				d_wait.hide();
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000"))
				{
					Toast.makeText(context(), R.string.collect_suc, Toast.LENGTH_SHORT).show();

				} else
				{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * 填充自定义infowindow的标题和摘要
	 */
	public void render(Marker marker, View view)
	{
		// Used for both the full window and the contents view; a null title or snippet becomes
		// empty text instead of leaving the layout's default.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null)
		{
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
			// Titles are drawn in black at size 15 and snippets at size 20; the markers created
			// here are given only a title.
			titleUi.setTextSize(15);
			titleUi.setText(titleText);

		} else
		{
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null)
		{
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippetText.length(), 0);
			snippetUi.setTextSize(20);
			snippetUi.setText(snippetText);
		} else
		{
			snippetUi.setText("");
		}

	}

	// 展示路线
	private void showRoad()
	{
		// Route runs from the user's stored position to the target; the wait overlay stays up
		// until onWalkRouteSearched hides it.
		FromAndTo fromAndTo = new FromAndTo(myPoint, latLonPoint);
		d_wait.show();
		WalkRouteQuery query = new WalkRouteQuery(fromAndTo, 0);
		routeSearch.calculateWalkRouteAsyn(query);
	}
}
