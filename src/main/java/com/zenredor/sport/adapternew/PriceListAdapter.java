/*
 * Binds price rows for one product. Every row shows that product's price, shows or hides the yuan
 * label by its sign status, and gets a buy button that routes by product type. Type 1 opens place
 * selection, type 2 opens card order entry with the price, and type 3 opens nothing. Each of these
 * types records itself as the order type in the SportApplication singleton, and every tap adds the
 * context to its activity list.
 */
package com.zenredor.sport.adapternew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.OrderCommitCardActivity;
import com.zenredor.sport.activitynew.PlaceSelectActivity;
import com.zenredor.sport.entitynew.ProductData;

public class PriceListAdapter extends MyBaseAdapter<ProductData> {
	/**
	 * One ProductData serves every position, so all rows render the same price and act alike.
	 */
	private ProductData product;
	private Context mContext;
	/**
	 * Passed unchanged as an extra to both the place-selection and card-order screens.
	 */
	private int venue_product_id;
	private String venueName;

	public PriceListAdapter(ProductData product, Context context,
			int venue_product_id, String venueName) {
		super(context);
		this.mContext = context;
		this.product = product;
		this.venue_product_id = venue_product_id;
		this.venueName = venueName;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pricelist_placedetail, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_price = (TextView) convertView.findViewById(R.id.tv_price_venuedeatil);
			viewHodler.yuan_price = (TextView) convertView.findViewById(R.id.tv_yuan_venuedeatil);
			viewHodler.btn_buy = (TextView) convertView.findViewById(R.id.btn_book_venuedeatil);
			viewHodler.line = convertView.findViewById(R.id.line);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// Status values 1 and 3 show the yuan label; every other value, null too, hides it.
		if ("1".equals(product.getSignstatus()) || "3".equals(product.getSignstatus())) {
			viewHodler.yuan_price.setVisibility(View.VISIBLE);
		}else{
			viewHodler.yuan_price.setVisibility(View.GONE);
		}

		viewHodler.tv_price.setText(product.getPrice());
		// 按产品类型跳转：1 选择场地，2 会员卡下单
		viewHodler.btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getType() must not be null, since equals is called on it. A type outside 1 to 3
				// starts nothing and sets no order type.
				if (product.getType().equals("1")) {
					Intent intent = new Intent();
					intent.setClass(mContext, PlaceSelectActivity.class);
					intent.putExtra("venue_product_id", venue_product_id);
					intent.putExtra("venueName", venueName);
					mContext.startActivity(intent);
					SportApplication.getInstance().setOrder_type("1");
				} else if (product.getType().equals("2")) {
					Intent intent = new Intent();
					intent.setClass(mContext, OrderCommitCardActivity.class);
					intent.putExtra("price", product.getPrice());
					intent.putExtra("venue_product_id", venue_product_id);
					mContext.startActivity(intent);
					SportApplication.getInstance().setOrder_type("2");
				} else if(product.getType().equals("3")){
					SportApplication.getInstance().setOrder_type("3");
				}

				// Runs on every tap whatever the type. The cast means the adapter must be built
				// with an Activity as its context, or it throws ClassCastException.
				SportApplication.getInstance().getActivityList()
						.add((Activity) mContext);

			}
		});

		return convertView;
	}

	public interface OnCardSelectListener {
		public void onCardSelectedListener(ProductData product);
	}

	public OnCardSelectListener mCardSelectedListener;

	public void setmCardSelectedListener(OnCardSelectListener mCardSelectedListener) {
		this.mCardSelectedListener = mCardSelectedListener;
	}

	static class ViewHodler {
		TextView tv_price, yuan_price, btn_buy;
		View line;
	}
}
