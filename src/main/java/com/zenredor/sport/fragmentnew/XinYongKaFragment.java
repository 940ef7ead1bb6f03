/*
 * Fills a ListView with sixteen fixed entries, each pairing a drawable resource with a display
 * name, through CarModeAdapter. Each time onCreateView runs, it inflates the yinhangka_list
 * layout, rebuilds the entry list and attaches a new adapter. No data comes from outside, so the
 * entries, their order and their count are set entirely by the add calls.
 */
package com.zenredor.sport.fragmentnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.CarModeAdapter;
import com.zenredor.sport.entitynew.XinYongka;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support-library Fragment directly, without the BaseFragment used by the order lists.
 */
public class XinYongKaFragment  extends Fragment{
	private View view;
	private ListView list_view;
	private CarModeAdapter adapter;
	/**
	 * Field initialiser runs once per instance, but onCreateView adds to it again on every call.
	 * It is cleared before the adds, so a recreated view still shows the 16 entries once.
	 */
	private List<XinYongka> list = new ArrayList<XinYongka>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the view is returned unattached, as onCreateView expects.
		view = inflater.inflate(R.layout.yinhangka_list, null);
		list_view = (ListView) view.findViewById(R.id.listView1);
		
		list.clear();
		// The order of these calls is the display order. The first ten pairs match
		// YinHangKaFragment's ten, in the same sequence.
		list.add(new XinYongka(R.drawable.gongshang_bank,"中国工商银行"));
		list.add(new XinYongka(R.drawable.nonghang_bank,"中国农业银行"));
		list.add(new XinYongka(R.drawable.zhonghang_bank,"中国银行"));
		list.add(new XinYongka(R.drawable.jianhang_bank,"中国建设银行"));
		list.add(new XinYongka(R.drawable.youzheng_bank,"邮政储蓄银行"));
		list.add(new XinYongka(R.drawable.zhongxin_bank,"中信银行"));
		list.add(new XinYongka(R.drawable.guangda_bank,"光大银行"));
		list.add(new XinYongka(R.drawable.minsheng_bank,"民生银行"));
		list.add(new XinYongka(R.drawable.pingan_bank,"平安银行"));
		list.add(new XinYongka(R.drawable.xingye_bank,"兴业银行"));
		list.add(new XinYongka(R.drawable.zhaoshang_back,"招商银行"));
		list.add(new XinYongka(R.drawable.guangfa_bank,"广发银行"));
		list.add(new XinYongka(R.drawable.huaxia_bank,"华夏银行"));
		list.add(new XinYongka(R.drawable.pufa_bank,"浦东银行"));
		list.add(new XinYongka(R.drawable.beijing_bank,"北京银行"));
		list.add(new XinYongka(R.drawable.shanghai_bank,"上海银行"));
		// The adapter gets the list and the activity; a new adapter replaces any earlier one each
		// time the view is built.
		adapter = new CarModeAdapter(list,getActivity());
		list_view.setAdapter(adapter);
		return view;
	}
}
