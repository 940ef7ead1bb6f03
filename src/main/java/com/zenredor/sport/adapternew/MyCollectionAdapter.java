/*
 * Shows collected items as swipeable rows: each row is an inflated item layout wrapped in a
 * SlideView, and sliding it reveals a delete area. The adapter listens to every row's slide so
 * that a new slide shrinks the row opened before. Tapping delete sends the item's collect id
 * through CancelCollectionManager, and a response whose code is 0 removes that item from the list
 * and redraws. The list is supplied through setMyCollectionList, and getCount creates an empty one
 * if none was set.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.MyCollection;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.CancelCollectionManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.ImageCache;
import com.zenredor.sport.util.RoundImageView;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.vedio.util.GlideCircleTransform;
import com.zenredor.sport.view.SlideView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCollectionAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	private static final String	TAG	= "SlideAdapter";
	private LayoutInflater		mInflater;
	private List<MyCollection>	myCollectionList;
	/**
	 * The row last reported as open; onSlide shrinks it when a different row reports a slide.
	 */
	private SlideView			mLastSlideViewWithStatusOn;
	private Context				mContext;

	public MyCollectionAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the reference only; the adapter does not refresh itself here.
	 */
	public void setMyCollectionList(List<MyCollection> myCollectionList) {
		this.myCollectionList = myCollectionList;
	}

	@Override
	public int getCount() {
		// Creating an empty list when none is set lets the list view ask for a count before
		// setMyCollectionList runs, and it reports zero rows.
		if (myCollectionList == null) {
			myCollectionList = new ArrayList<MyCollection>();
		}
		return myCollectionList.size();
	}

	@Override
	public MyCollection getItem(int position) {
		return myCollectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onSlide(View view, int status) {

		// Any slide event from a different row closes the row opened before.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// Only the open status is recorded; other statuses leave the tracked row as it is.
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views passed back for reuse are the SlideView wrappers this method returns, so the cast
		// holds for them.
		SlideView mSlideView = (SlideView) convertView;
		final ViewHolder holder;
		if (mSlideView == null) {
		
			View itemView = mInflater.inflate(R.layout.item_listview_mycollection1, null);
			mSlideView = new SlideView(mContext);
			mSlideView.setContentView(itemView);
			// The holder is built from the SlideView, whose findViewById searches the wrapped item
			// layout.
			holder = new ViewHolder(mSlideView);
			mSlideView.setOnSlideListener(this);
			mSlideView.setTag(holder);
		} else {
			holder = (ViewHolder) mSlideView.getTag();
		}
		MyCollection item = myCollectionList.get(position);
		
		// Each bind links the item to its current row view and shrinks it, so a recycled row that
		// was left open shows closed for its new item.
		item.slideView = mSlideView;
		
		item.slideView.shrink();
		holder.tv_name.setText("预定场地");
		
		holder.tv_describe.setText(myCollectionList.get(position).getUc_title());
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Adding (long) 0 makes the sum a long of epoch milliseconds for Date. The result is
		// formatted in the default time zone, so 86400000 gives "1970-01-02" where that zone is
		// UTC.
		String date = sDateFormat.format(new Date(myCollectionList.get(position).getUc_create_datetime() + (long) 0));
		holder.tv_date.setText(date);
		
		ImageCache imageCache= ImageCache.getInstance(mContext);
		// The ImageCache singleton shows default_picture2 until the item image is loaded.
		imageCache.displayImage(holder.iv_image, myCollectionList.get(position).getUc_img_url(),R.drawable.default_picture2);
		
		// Loading through the application context ties the request to the application's lifecycle
		// rather than the screen's. The avatar shows mycollection_header as a placeholder and is
		// cropped by GlideCircleTransform.
		Glide.with(mContext.getApplicationContext()).load(myCollectionList.get(position).getUser_avatar())
		.placeholder(R.drawable.mycollection_header).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext.getApplicationContext())}).into(holder.iv_header);
		
		
		
		// The listener is replaced on every bind and captures this bind's position; the item at
		// that position is read when the tap happens.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				final MyCollection collection=myCollectionList.get(position);
				final int user_collect_ids=collection.getUser_collect_id();
				
				CancelCollectionManager cancelCollectionMan=new CancelCollectionManager(mContext);
				cancelCollectionMan.cancelCollectionByConllect(UrlDataUtil.cancelCollectionByConllect_path, 
						user_collect_ids, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBytes) {
						// The progress dialog is stopped on any success response, whatever its
						// code. A body that is not JSON, or that lacks a code, is printed and
						// leaves the list unchanged.
						AppUtil.stopProgressDialog();
						String result=new String(responseBytes);
						try {
							JSONObject jobj=new JSONObject(result);
							if (jobj.getInt("code")==0) {
								// Removes the item read at click time, so later list changes
								// do not shift which row is removed.
								myCollectionList.remove(collection);
								MyCollectionAdapter.this.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}		
					}
					@Override
					public void onFailure(int arg0, Header[] arg1,byte[] responseBytes, Throwable error) {
						// Failure is only logged; the list and the row stay as they were.
						Log.e("TAG", "onFailure--------------------------------------------->cancelCollectionMan");
					}
				});
			}
		});
		
		return mSlideView;
	}

	private static class ViewHolder {
		RoundImageView iv_header;//头像
		TextView tv_name;//身份
		
		ImageView iv_image;//图片地址
		TextView tv_describe;//描述
		TextView tv_date;//创建日期
		
		/**
		 * The view with id holder in the item layout, which is the tap target for deleting the
		 * collection.
		 */
		public ViewGroup deleteHolder;
		
		ViewHolder(View view) {
			iv_header = (RoundImageView) view.findViewById(R.id.riv_header_mycollection);
			tv_name = (TextView) view.findViewById(R.id.tv_name_mycollection);
			iv_image = (ImageView) view.findViewById(R.id.iv_map_mycollection);
			tv_describe = (TextView) view.findViewById(R.id.tv_describe_mycollection);
			tv_date = (TextView) view.findViewById(R.id.tv_date_mycollection);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
