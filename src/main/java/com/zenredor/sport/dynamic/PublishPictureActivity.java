/*
 * Composes a post from typed text, the shared image selection and one interest tag, then sends it
 * through DynamicService. The picture grid draws straight from Bimp.tempSelectBitmap and holds no
 * copy, so it is redrawn on restart and on the "data.broadcast.action" broadcast. The interest
 * list is fetched when the screen opens, and tapping an item makes it the single selection. A
 * successful post and a confirmed cancel both clear every Bimp selection and finish the picker
 * screens kept in PublicWay.activityList. A successful post also broadcasts
 * "innerReceiver--onRefresh" so the feed reloads.
 */
package com.zenredor.sport.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.adatpter.PublishMessageAdapter;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.PublicWay;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布带图片的动态：文字、所选图片（Bimp.tempSelectBitmap，最多 9 张）和一个兴趣标签
 */
public class PublishPictureActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to PictureGridAdapter as its cap: at 9 images the add cell disappears.
	 */
	private static final int MAX_PICTURES = 9;
	private EditText et_input;
	private TextView tv_done;
	private GridView gv_interestlist;
	/**
	 * Created in onCreate before the receiver is registered, since both the receiver and onRestart
	 * use it without a null check.
	 */
	private PictureGridAdapter mPictureAdapter;
	private PublishMessageAdapter mPublishMessageAdapter;
	/**
	 * Null until the interests request succeeds; the interest grid has no adapter or items before
	 * then, so its click handler cannot run earlier.
	 */
	private List<SportInterest> sportInterestList;
	private DynamicService dynamicService;
	/** 所选兴趣的 iid，未选时为 0 */
	private int type;

	/** 大图页删除图片后刷新 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mPictureAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishpicture);
		dynamicService = new DynamicService(mContext);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		GridView gv_pictures = (GridView) findViewById(R.id.gv_pictures);
		mPictureAdapter = new PictureGridAdapter(mContext, MAX_PICTURES);
		gv_pictures.setAdapter(mPictureAdapter);
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell one past the last image is the add button. For example, with 3 images,
				// positions 0 to 2 open the preview and position 3 opens the album; at 9 images
				// there is no such cell.
				if (position == Bimp.tempSelectBitmap.size()) {
					// 继续添加图片（相册 "3"：完成后回到本页）
					Intent intent = new Intent(mContext, AlbumActivity.class);
					intent.putExtra("whichOne", "3");
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, PublishBigImageActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		gv_interestlist = (GridView) findViewById(R.id.gv_interestlist);
		gv_interestlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag before setting one keeps at most one interest marked as
				// selected.
				for (int i = 0; i < sportInterestList.size(); i++) {
					sportInterestList.get(i).setIs_select(0);
				}
				sportInterestList.get(position).setIs_select(1);
				mPublishMessageAdapter.notifyDataSetChanged();
				// The chosen iid is kept for the post; picking again overwrites it.
				type = sportInterestList.get(position).getIid();
			}
		});
		registerReceiver(broadcastReceiver, new IntentFilter("data.broadcast.action"));
		getInterestsByDdh();
	}

	private void getInterestsByDdh() {
		// ddhid and mContext come from BaseActivity. The reply is read as JSON with an
		// "interest_list" array and parsed into SportInterest objects; a JSONException is only
		// printed, which leaves the interest grid empty.
		dynamicService.getInterestsByDdh(ddhid, new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				try {
					JSONArray dataArray = new JSONObject(obj.toString()).getJSONArray("interest_list");
					sportInterestList = JSON.parseArray(dataArray.toString(), SportInterest.class);
					mPublishMessageAdapter = new PublishMessageAdapter(mContext, sportInterestList,
							R.layout.item_interest_publishmessage);
					gv_interestlist.setAdapter(mPublishMessageAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从相册、大图页回来时所选图片可能已改变
		mPictureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			confirmCancel();
			break;
		case R.id.tv_done:
			String input = et_input.getText().toString();
			// Text alone or at least one image is enough; only when both are empty is the post
			// refused with a toast.
			if (TextUtils.isEmpty(input) && Bimp.tempSelectBitmap.size() == 0) {
				DialogUtil.showToast(mContext, "发布内容不能为空");
				break;
			}
			// The done button stays unclickable until the reply arrives, so a second tap cannot
			// send the post twice; it is re-enabled only when the code is not 0.
			tv_done.setClickable(false);
			// type is sent as a string, "0" when no interest was picked; the reply is cast to
			// ResultBean, and code 0 means success.
			dynamicService.postPublishDynamic(ddhid, input, "" + type, "0", new OnRequestSuccessListener() {
				@Override
				public void onRequestSuccess(Object obj) {
					ResultBean result = (ResultBean) obj;
					if (result.getCode() == 0) {
						// Clearing before finish keeps these images out of the next post, and the
						// broadcast lets FindActivity reload the feed's first page.
						clearSelection();
						sendBroadcast(new Intent("innerReceiver--onRefresh"));
						finish();
					} else {
						DialogUtil.showToast(mContext, result.getMsg());
						tv_done.setClickable(true);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private void confirmCancel() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage("取消发布吗？");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearSelection();
				finish();
			}
		});
		dialog.show();
	}

	/** 发布或放弃后清空已选图片，并关闭还留着的选图页 */
	private void clearSelection() {
		Bimp.tempSelectBitmap.clear();
		Bimp.oneSelectBitmap.clear();
		Bimp.teamOneSelectBitmap.clear();
		Bimp.max = 0;
		// Every registered screen other than this one is finished, and the list is then emptied so
		// no screen stays referenced or is finished twice.
		for (Activity activity : PublicWay.activityList) {
			if (activity != this) {
				activity.finish();
			}
		}
		PublicWay.activityList.clear();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button and asks before discarding the selection.
		confirmCancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 所选图片的网格，图片之后是一个添加按钮（已满 max 张时不显示）
	 */
	public static class PictureGridAdapter extends BaseAdapter {
		private Context mContext;
		private int max;

		public PictureGridAdapter(Context context, int max) {
			this.mContext = context;
			this.max = max;
		}

		@Override
		public int getCount() {
			// Adds one cell for the add button until the cap is reached: 3 images with max 9 give
			// 4 cells, and 9 images give 9.
			return Bimp.tempSelectBitmap.size() < max ? Bimp.tempSelectBitmap.size() + 1 : max;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no backing item, so null is returned for it.
			return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused; the image is always reset below, so a cell that last
			// showed a picture can become the add button.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_griditem, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < Bimp.tempSelectBitmap.size()) {
				image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			} else {
				image.setImageResource(R.drawable.icon_add);
			}
			return convertView;
		}
	}
}
