/*
 * Shows two lists of bands: one with the devices passed in as arguments, and one with devices
 * found by a scan that starts when the view is built. The card utility singleton calls back
 * through DeviceOperationInterface. scanResult fills the second list, notifyPair and connectResult
 * show toasts, and a successful connection removes the tapped row from the second list. Tapping a
 * row in the first list only forwards a URI to the host activity. Tapping a row in the second list
 * asks the utility to connect and records that row's position for connectResult.
 */
package com.zenredor.sport.shouhuan;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.ConnectDeviceAdapter;
import com.zenredor.sport.shouhuan.bean.SportDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceConnectFragment extends Fragment implements DeviceOperationInterface {

	private static final String ARG_PARAM_DEVICES = "device.list";
	private static final String ARG_PARAM2 = "param2";

	private List<DeviceEntity> mDeviceLists;
	private List<DeviceEntity> mUnConnecteddeviceLists = new ArrayList<DeviceEntity>();
	private String mParam2;
	private ListView mDeviceConnected;
	private ListView mDeviceUnConnected;
	private DeviceTypeFragment.OnFragmentInteractionListener mListener;
	private LaserCardutil lasenCardUtil;
	private TextView mTitle;
	private LinearLayout mLayoutStatus;
	private ConnectDeviceAdapter mConnectedDeviceAdapter;
	private ConnectDeviceAdapter mUnConnectedDeviceAdapter;
	/**
	 * Position of the last tapped row in the unconnected list. It is -1 until a tap happens, and
	 * connectResult reads it to remove that row.
	 */
	private int currentPoiton = -1;

	public DeviceConnectFragment() {
		// Required empty public constructor
	}

	/**
	 * The cast requires the runtime class of the passed list to be Serializable, otherwise it
	 * throws ClassCastException.
	 */
	public static DeviceConnectFragment newInstance(List<SportDataBean> mDatas) {
		DeviceConnectFragment fragment = new DeviceConnectFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM_DEVICES, (Serializable) mDatas);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mDeviceLists = (List<DeviceEntity>) getArguments().getSerializable(ARG_PARAM_DEVICES);
			// The utility is fetched only when arguments exist, so onCreateView relies on the
			// fragment having been created through newInstance.
			lasenCardUtil = LaserCardutil.getInstance(getActivity().getApplicationContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_device_choose, container, false);
		mDeviceConnected = (ListView) view.findViewById(R.id.device_list);
		mDeviceUnConnected = (ListView) view.findViewById(R.id.unconnected_device_list);
		mTitle = (TextView) view.findViewById(R.id.top_title_xt);
		mLayoutStatus = (LinearLayout) view.findViewById(R.id.layout_status);
		mConnectedDeviceAdapter = new ConnectDeviceAdapter(getActivity(), mDeviceLists, R.layout.item_devices);
		mUnConnectedDeviceAdapter = new ConnectDeviceAdapter(getActivity(), mUnConnecteddeviceLists, R.layout.item_devices);
		mDeviceConnected.setAdapter(mConnectedDeviceAdapter);
		mDeviceUnConnected.setAdapter(mUnConnectedDeviceAdapter);
		mDeviceConnected.setOnItemClickListener(mConnectedListener);
		mDeviceUnConnected.setOnItemClickListener(mUnConnectedListener);
		// Registering this fragment before the scan starts lets scanResult and the connect
		// callbacks reach it.
		lasenCardUtil.setDeviceOperationInterface(this);
		lasenCardUtil.startScanDevice();
		mTitle.setText("正在寻找设备");
		return view;
	}

	public AdapterView.OnItemClickListener mConnectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is ignored, so every row sends the same URI.
			mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.adapternew.kaika.userinfo"));
		}
	};



	public AdapterView.OnItemClickListener mUnConnectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is recorded so that connectResult(1) can remove this row after the
			// connection succeeds.
			lasenCardUtil.connectDevice(mUnConnecteddeviceLists.get(position));
			currentPoiton = position;
		}
	};

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof DeviceTypeFragment.OnFragmentInteractionListener) {
			mListener = (DeviceTypeFragment.OnFragmentInteractionListener) context;
		} else {
			// A host that does not implement the listener fails here, at attach time.
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void isConnected(boolean isConnected) {

	}

	@Override
	public void notifyPair(int pairType) {
		// Code 1 asks the user to tap the band and code 2 asks them to confirm on the band. Any
		// other value shows nothing.
		if (pairType == 1) {
			ToastUtil.showMessage(getActivity(), "请敲击手环确认绑定");
		} else if (pairType == 2) {
			ToastUtil.showMessage(getActivity(), "请在手环设备上确认绑定");
		}
	}

	@Override
	public void connectResult(int result) {
		// Result codes are 1 connected, 2 connecting and 3 disconnected. The app-wide flag changes
		// only for 1 and 3.
		if (result == 1) {
			SportApplication.isConnected = true;
			mConnectedDeviceAdapter.notifyDataSetChanged();
			// Removes the row recorded by the most recent tap in the unconnected list.
			mUnConnectedDeviceAdapter.removeItems(currentPoiton);
			ToastUtil.showMessage(getActivity(), "连接成功");
		} else if (result == 2) {
			ToastUtil.showMessage(getActivity(), "正在连接");
		} else if (result == 3) {
			SportApplication.isConnected = false;
			ToastUtil.showMessage(getActivity(), "连接断开");
		}
	}

	@Override
	public void scanResult(Object object) {
		// When results arrive, the title leaves the searching text and the status layout is
		// hidden.
		mTitle.setText("连接设备");
		mLayoutStatus.setVisibility(View.GONE);
		List<DeviceEntity> lists = (List<DeviceEntity>) object;
		for (int i = 0; i < lists.size(); i++) {
			// A device whose MAC equals the utility's current device is removed so it does not
			// show among the unconnected ones.
			if (lasenCardUtil.getCurrentDevice() != null && lists.get(i).getMac().equals(lasenCardUtil.getCurrentDevice().getMac())) {
				mConnectedDeviceAdapter.notifyDataSetChanged();
				lists.remove(i);
			}
		}
		if (lists != null && lists.size() > 0) {

			// Results are appended rather than replaced, so repeated scans add to the rows already
			// there.
			mUnConnecteddeviceLists.addAll(lists);
			mUnConnectedDeviceAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.showMessage(getActivity(), "没有扫描到任何设备");
		}

	}
}
