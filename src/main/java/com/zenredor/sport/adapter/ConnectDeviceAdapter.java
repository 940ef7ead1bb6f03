/*
 * Lists DeviceEntity rows, showing each device's name as its number and a label chosen from its
 * DeviceType.
 */
package com.zenredor.sport.adapter;

import android.content.Context;

import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.util.DeviceType;
import com.zenredor.sport.R;

import java.util.List;

/**
 * 文件名：ConnectDeviceAdapter.java
 * 描     述：设备列表Adapter
 */
public class ConnectDeviceAdapter extends CommonAdapter<DeviceEntity> {
	private Context mContext;
	private List<DeviceEntity> mData;
	
	public ConnectDeviceAdapter(Context context, List<DeviceEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, DeviceEntity item, int position) {
		holder.setText(R.id.device_no, "（设备编号: "+item.getName()+"）");
		// Only two device types get a label; for any other type the device_type text is not set in
		// this call, so the view keeps what it showed before.
		if (item.getDeviceType() == DeviceType.DEVICE_TYPE_SHARKEY) {
			holder.setText(R.id.device_type, "握奇手环");
		} else if (item.getDeviceType() == DeviceType.DEVICE_TYPE_DIDI) {
			holder.setText(R.id.device_type, "敏狐滴滴手环");
		}
	}
	
}
