/*
 * Bare View subclass with only the single-argument constructor, so it can be created in code but
 * not inflated from XML.
 */
package com.zenredor.azexplosion;

import android.content.Context;
import android.view.View;

/**
 * 爆炸场：盖在界面上的透明层，用来画控件“爆炸”的效果。
 * 首页 MainActivity 只声明了这个字段，没有用到别的成员。
 */
public class ExplosionField2 extends View {

	public ExplosionField2(Context context) {
		super(context);
	}
}
