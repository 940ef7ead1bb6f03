/*
 * Reuses CarModeAdapter unchanged for a list of RongBao items and adds only a constructor that
 * forwards both arguments.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;

import com.zenredor.sport.entitynew.RongBao;

import java.util.List;

/**
 * 融宝支付可选的银行：每行图标和银行名
 */
public class RongBaoAdapter extends CarModeAdapter {

	public RongBaoAdapter(List<RongBao> list, Context context) {
		super(list, context);
	}
}
