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
 * Shows a fixed list of 16 credit-card banks, each an icon with a display name, through
 * CarModeAdapter.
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
		// Inflated with a null root, so layout params from any container are ignored.
		view = inflater.inflate(R.layout.yinhangka_list, null);
		list_view = (ListView) view.findViewById(R.id.listView1);
		
		XinYongka xy_Card = new XinYongka(R.drawable.gongshang_bank,"中国工商银行");
		XinYongka xy_Card2 = new XinYongka(R.drawable.nonghang_bank,"中国农业银行");
		XinYongka xy_Card3 = new XinYongka(R.drawable.zhonghang_bank,"中国银行");
		XinYongka xy_Card4 = new XinYongka(R.drawable.jianhang_bank,"中国建设银行");
		XinYongka xy_Card5 = new XinYongka(R.drawable.youzheng_bank,"邮政储蓄银行");
		XinYongka xy_Card6 = new XinYongka(R.drawable.zhongxin_bank,"中信银行");
		XinYongka xy_Card7 = new XinYongka(R.drawable.guangda_bank,"光大银行");
		XinYongka xy_Card8 = new XinYongka(R.drawable.minsheng_bank,"民生银行");
		XinYongka xy_Card9 = new XinYongka(R.drawable.pingan_bank,"平安银行");
		XinYongka xy_Card10 = new XinYongka(R.drawable.xingye_bank,"兴业银行");
		XinYongka xy_Card11 = new XinYongka(R.drawable.zhaoshang_back,"招商银行");
		XinYongka xy_Card12 = new XinYongka(R.drawable.guangfa_bank,"广发银行");
		XinYongka xy_Card13 = new XinYongka(R.drawable.huaxia_bank,"华夏银行");
		// The list order set by the add calls below is the on-screen order.
		XinYongka xy_Card14 = new XinYongka(R.drawable.pufa_bank,"浦东银行");
		XinYongka xy_Card15 = new XinYongka(R.drawable.beijing_bank,"北京银行");
		XinYongka xy_Card16 = new XinYongka(R.drawable.shanghai_bank,"上海银行");
		
		list.clear();
		list.add(xy_Card);
		list.add(xy_Card2);
		list.add(xy_Card3);
		list.add(xy_Card4);
		list.add(xy_Card5);
		list.add(xy_Card6);
		list.add(xy_Card7);
		list.add(xy_Card8);
		list.add(xy_Card9);
		list.add(xy_Card10);
		list.add(xy_Card11);
		list.add(xy_Card12);
		list.add(xy_Card13);
		list.add(xy_Card14);
		list.add(xy_Card15);
		list.add(xy_Card16);
		adapter = new CarModeAdapter(list,getActivity());
		list_view.setAdapter(adapter);
		return view;
	}
}
