/*
 * Lists band devices and decides whether a tapped band may be bound before handing it to the host
 * activity. A tap goes to checkDeviceLocal, which compares the IDs stored for the account with
 * this phone's IMEI and the band's normalized MAC. It then sends a URI through the interaction
 * listener and the device through OnContectDeviceListener. mDevice and currentPoiton carry the
 * tapped device between the tap and later callbacks: onActivityResult connects mDevice when
 * request 101 returns OK, and connectResult adds it to the list. The remaining
 * DeviceOperationInterface callbacks show pairing prompts and connection state as toasts, and the
 * cancel button sends a back URI.
 */
package com.zenredor.sport.shouhuan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.ConnectDeviceAdapter;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.shouhuan.bean.SportDataBean;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListFragment extends Fragment implements DeviceOperationInterface, View.OnClickListener
{

    public static final String ARG_PARAM_DEVICES = "device.list";
    private List<DeviceEntity> mDeviceLists = new ArrayList<DeviceEntity>();
    private List<DeviceEntity> mUnConnecteddeviceLists = new ArrayList<DeviceEntity>();
    private String mParam1;
    private String mParam2;
    private ListView mDeviceConnected;
    private ListView mDeviceUnConnected;
    private DeviceTypeFragment.OnFragmentInteractionListener mListener;
    private LaserCardutil lasenCardUtil;
    private TextView mTitle;
    private LinearLayout mLayoutStatus;
    private ConnectDeviceAdapter mConnectedDeviceAdapter;
    private ConnectDeviceAdapter mUnConnectedDeviceAdapter;
    private int currentPoiton = -1;

    /**
     * A result carrying this request code and RESULT_OK starts the connection to mDevice in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_XIEYI = 101;
    public OnContectDeviceListener mConnectLister;

    /**
     * Stays empty only when there are no arguments. If arguments exist but lack the "ddhid" key,
     * getString returns null.
     */
    private String ddhid = "";
    /**
     * The host activity implements this, through the cast in onAttach, and receives the device the
     * user chose to bind.
     */
    public interface OnContectDeviceListener{
    	public void onConnectListener(DeviceEntity device);
    }

    public DeviceListFragment()
    {
        // Required empty public constructor
    }

    /**
     * The cast requires the runtime class of the passed list to be Serializable, otherwise it
     * throws ClassCastException.
     */
    public static DeviceListFragment newInstance(List<SportDataBean> mDatas)
    {
    	DeviceListFragment fragment = new DeviceListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_DEVICES, (Serializable) mDatas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        	ddhid = getArguments().getString("ddhid");
            mDeviceLists = (List<DeviceEntity>) getArguments().getSerializable(ARG_PARAM_DEVICES);
        }
        // Fetched whether or not arguments exist, so onActivityResult and the scan callbacks can
        // always use it.
        lasenCardUtil = LaserCardutil.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        mDeviceConnected = (ListView) view.findViewById(R.id.device_list);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mDeviceConnected.setHeaderDividersEnabled(false);
        mTitle = (TextView) view.findViewById(R.id.nav_title);
        mTitle.setText(R.string.title_choose_shouhuan);
        mConnectedDeviceAdapter = new ConnectDeviceAdapter(getActivity(), mDeviceLists, R.layout.item_devices_type_choose);
        mDeviceConnected.setAdapter(mConnectedDeviceAdapter);
        mDeviceConnected.setOnItemClickListener(mConnectedListener);
        return view;
    }

    public AdapterView.OnItemClickListener mConnectedListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// Kept in a field so onActivityResult and connectResult act on the most recently
        	// tapped device.
        	mDevice = mDeviceLists.get(position);
             //判断设备是否已经绑定
            checkDeviceLocal(mDevice , position);
        }
    };
    /**
     * Decides from the locally saved IDs whether the tapped band may be bound. If neither ID is
     * stored, the flow opens a type-specific choose screen. If the stored device ID equals this
     * phone's IMEI and the stored band ID equals the tapped device's MAC (without colons,
     * lowercased), the device is reported to the host first and then connected as though the
     * agreement were accepted. Otherwise only a toast is shown. Both branches that proceed record
     * the position.
     */
    private void checkDeviceLocal(DeviceEntity device , int position){
    	//查询本地手环账户库
		String localDeviceId = PreferenceUtil.getDeviceId(getActivity(), ((BaseActivity) getActivity()).account);
		// Both IDs are read per account from preferences. The host must be a BaseActivity, or
		// these casts fail.
		String bracelet_id = PreferenceUtil.getBraceletId(getActivity(), ((BaseActivity) getActivity()).account);
		//判断id
		if(TextUtils.isEmpty(bracelet_id) && TextUtils.isEmpty(localDeviceId)){
			// Device types other than the two checked send no URI but are still passed to the
			// connect listener.
			if(device.getDeviceType() == DeviceType.DEVICE_TYPE_SHARKEY){
				mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.adapternew.kaika.device.choose.wq"));
			}else if(device.getDeviceType() == DeviceType.DEVICE_TYPE_DIDI){
				mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.adapternew.kaika.device.choose.dd"));
			}
			mConnectLister.onConnectListener(device);
			currentPoiton = position;
		}else if(localDeviceId.equals(Util.getIMEI(getActivity()))  && bracelet_id.equals(device.getMac().replace(":", "").toLowerCase())){
			// In this branch the device reaches the host before the agreement URI. The first
			// branch sends the URI first.
			mConnectLister.onConnectListener(device);
			if(device.getDeviceType() == DeviceType.DEVICE_TYPE_SHARKEY){
				mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_agree"));
			}else if(device.getDeviceType() == DeviceType.DEVICE_TYPE_DIDI){
				mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_agree"));
			}
			 currentPoiton = position;
		}else{
			//已经绑定手环
			ToastUtil.showMessage(getActivity(), "只能绑定一个手环设备！");
		}
    }
    private DeviceEntity mDevice;
    /**
     * Makes the same three-way decision as checkDeviceLocal, but reads deviceId and bracelet_id
     * from the server's user-device response instead of from preferences.
     */
    private void checkDevice(final DeviceEntity device , final int position){
    	PersonalCenterManager mPersonManager = new PersonalCenterManager(BaseFragment.mContext);
		mPersonManager.getUserSportsInfos(UrlDataUtil.getUserDeviceInfos , new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				try {
					// The MAC is normalized once here, before parsing, and then compared with the
					// server's band ID.
					String deviceBraceletId = device.getMac().replace(":", "").toLowerCase();
					JSONObject jo = new JSONObject(json);
					// getString throws JSONException when data or either key is missing. The catch
					// below only logs it, so the tap then has no visible effect.
					String deviceId = jo.getJSONObject("data").getString("deviceId");
					String bracelet_id = jo.getJSONObject("data").getString("bracelet_id");
					if(TextUtils.isEmpty(bracelet_id) && TextUtils.isEmpty(deviceId)){
						if(device.getDeviceType() == DeviceType.DEVICE_TYPE_SHARKEY){
							mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.adapternew.kaika.device.choose.wq"));
						}else if(device.getDeviceType() == DeviceType.DEVICE_TYPE_DIDI){
							mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.adapternew.kaika.device.choose.dd"));
						}
						mConnectLister.onConnectListener(device);
						currentPoiton = position;
					}else if(deviceId.equals(Util.getIMEI(getActivity()))  && bracelet_id.equals(deviceBraceletId)){
						if(device.getDeviceType() == DeviceType.DEVICE_TYPE_SHARKEY){
							mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_agree"));
						}else if(device.getDeviceType() == DeviceType.DEVICE_TYPE_DIDI){
							mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_agree"));
						}
						// In this branch the URI is sent before the device, which is the reverse
						// of checkDeviceLocal's matching branch.
						mConnectLister.onConnectListener(device);
						 currentPoiton = position;
					}else{
						//已经绑定手环
						ToastUtil.showMessage(getActivity(), "只能绑定一个手环设备！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A failed request is ignored, so nothing is shown for the tap.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
    }

    public AdapterView.OnItemClickListener mUnConnectedListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }
    };

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);
        // This cast runs before the instanceof check. A host lacking OnContectDeviceListener
        // therefore fails with ClassCastException rather than with the message below.
        mConnectLister = (OnContectDeviceListener) context;
        if (context instanceof DeviceTypeFragment.OnFragmentInteractionListener)
        {
            mListener = (DeviceTypeFragment.OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void isConnected(boolean isConnected)
    {

    }

    @Override
    public void notifyPair(int pairType)
    {
        // Code 1 asks the user to tap the band and code 2 asks them to confirm on the band. Any
        // other value shows nothing.
        if (pairType == 1)
        {
            ToastUtil.showMessage(getActivity(), "请敲击手环确认绑定");
        }
        else if (pairType == 2)
        {
            ToastUtil.showMessage(getActivity(), "请在手环设备上确认绑定");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case REQUEST_CODE_XIEYI:
			// Connects only when the returning screen was accepted and a device has been tapped.
			if(resultCode == Activity.RESULT_OK && mDevice != null && mDevice != null){
				lasenCardUtil.connectDevice(mDevice);
			}
			break;
		}
    }

    @Override
    public void connectResult(int result)
    {
        // Result codes are 1 connected, 2 connecting and 3 disconnected. The app-wide flag changes
        // only for 1 and 3.
        if (result == 1)
        {
            SportApplication.isConnected = true;
            // The newly connected device is the last tapped one, added to the connected list
            // unless it is already there or no tap has happened yet.
            if (mDevice != null && !mDeviceLists.contains(mDevice))
            {
                mDeviceLists.add(mDevice);
            }
            mConnectedDeviceAdapter.notifyDataSetChanged();
            ToastUtil.showMessage(getActivity(), "连接成功");
        }
        else if (result == 2)
        {
            ToastUtil.showMessage(getActivity(), "正在连接");
        }
        else if (result == 3)
        {
            SportApplication.isConnected = false;
            ToastUtil.showMessage(getActivity(), "连接断开");
        }
    }

    @Override
    public void scanResult(Object object)
    {
        List<DeviceEntity> lists = (List<DeviceEntity>) object;
        // Clearing first means that after a scan the connected list holds only the scanned devices
        // whose MAC matches the utility's current device.
        mDeviceLists.clear();
        for (int i = 0; i < lists.size(); i++)
        {
            // Matching is by MAC. A matched device moves to the connected list and leaves the scan
            // results.
            if (lasenCardUtil.getCurrentDevice() != null && lists.get(i).getMac().equals(lasenCardUtil.getCurrentDevice().getMac()))
            {
            	mDeviceLists.add(lists.get(i));
                mConnectedDeviceAdapter.notifyDataSetChanged();
                lists.remove(i);
            }
        }
        // If every scanned device matched the current one, the list is empty here and the
        // no-devices toast still appears.
        if (lists != null && lists.size() > 0)
        {

        	mUnConnecteddeviceLists.addAll(lists);
            mUnConnectedDeviceAdapter.notifyDataSetChanged();
        }
        else
        {
            ToastUtil.showMessage(getActivity(), "没有扫描到任何设备");
        }

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// The listener is null after onDetach, so a cancel click then sends nothing.
			if (mListener != null) {
				// The host decides what the back URI does. This fragment only reports the cancel.
				mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.back"));
			}
			break;

		default:
			break;
		}
	}
}
