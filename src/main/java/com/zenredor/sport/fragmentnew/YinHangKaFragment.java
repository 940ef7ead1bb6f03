/*
 * Shows ten fixed entries, each a drawable resource with a display name, in a ListView through
 * ChuXvKaAdapter. It uses the same yinhangka_list layout and XinYongka items as XinYongKaFragment,
 * but it has its own adapter and a shorter list.
 */
package com.zenredor.sport.fragmentnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.ChuXvKaAdapter;
import com.zenredor.sport.entitynew.XinYongka;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support-library Fragment directly and takes no arguments.
 */
public class YinHangKaFragment extends Fragment{
	private View view;
	private ListView list_view;
	private ChuXvKaAdapter adapter;
	/**
	 * Created once per instance; each onCreateView call clears it and refills it with the 10
	 * entries.
	 */
	private List<XinYongka> list = new ArrayList<XinYongka>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.yinhangka_list, null);
		list_view = (ListView) view.findViewById(R.id.listView1);
		
		list.clear();
		// Display order follows these calls; the ten pairs are the first ten of
		// XinYongKaFragment's list.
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
		
		// A new ChuXvKaAdapter is built each time the view is created and set on the freshly
		// inflated ListView.
		adapter = new ChuXvKaAdapter(list,getActivity());
		list_view.setAdapter(adapter);
		return view;
	}
}
