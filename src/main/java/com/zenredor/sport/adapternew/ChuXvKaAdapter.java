/*
 * Reuses CarModeAdapter unchanged, only narrowing the constructor to a plain List<XinYongka>.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;

import com.zenredor.sport.entitynew.XinYongka;

import java.util.List;

/**
 * 绑定储蓄卡时可选的银行：每行图标和银行名
 */
public class ChuXvKaAdapter extends CarModeAdapter {

	public ChuXvKaAdapter(List<XinYongka> list, Context context) {
		super(list, context);
	}
}
