/*
 * Dialog for accepting a friend request. It loads the stored groups through LiteOrm, sorts them
 * with GroupComparator, and shows them in a spinner next to a remark-name field. On save it hands
 * the selected group id and the trimmed remark to an OnFriendAcceptedListener. One shared instance
 * is kept in a static field, and the context and title are static as well, so each getInstance
 * call rebinds the context that the next showDialog uses. The selected id starts at the first
 * sorted group and then follows spinner selections.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.GroupSpinnerAdapter;
import com.zenredor.sport.bean.ExpandListGroup;

import java.util.Collections;
import java.util.List;

/**
 * 好友添加时同意好友申请时分组选择dialog
 * @ClassName:DialogChooseGroup
 */
public class DialogChooseGroup extends BaseDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Created lazily and reused, so the accept listener and the selected id survive between
	 * showings until they are overwritten.
	 */
	private static DialogChooseGroup mInstance = null;
	private static Context mContext;
	private static String mTitle;
	private List<ExpandListGroup> groupList;
	private EditText mEditText;
	private GroupSpinnerAdapter mAdapter;
	private Spinner mGroupSpinner;
	public OnFriendAcceptedListener mAcceptListener;
	private EditText mRemarkName;
	private TextView mGroupName; 
	private String selectedGroupId;
	
	public static DialogChooseGroup getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogChooseGroup();
		} 
		mContext = context;

		return mInstance;
	}

	public static DialogChooseGroup getInstance(Context context, String title) {
		if (mInstance == null) {
			mInstance = new DialogChooseGroup();
		}
		mTitle = title;
		mContext = context;
		return mInstance;
	}
	
	public void showDialog() {
		initData();
		// With no stored groups, selectedGroupId keeps its previous value, which is null on the
		// first showing.
		if(groupList.size() > 0){
			selectedGroupId = groupList.get(0).getGroupId();
		}
		//为确定dialog初创建layout布局
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_choose_group, null);
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		mRemarkName = (EditText) view.findViewById(R.id.remark_name);
		mGroupSpinner = (Spinner) view.findViewById(R.id.group_name);
		// The adapter built in initData wraps the same sorted list that onItemSelected indexes, so
		// spinner positions map directly onto groupList entries.
		mGroupSpinner.setAdapter(mAdapter);
		mGroupSpinner.setOnItemSelectedListener(this);
		// 为取消按钮绑定事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 为确定按钮绑定事件
		view.findViewById(R.id.tv_save).setOnClickListener(this);

	}
	
	/**
	 * Queries and sorts again on each showing, so groups stored since the last showing appear in
	 * the spinner.
	 */
	private void initData() {
		groupList = LiteOrmInstance.getSingleInstance().query(ExpandListGroup.class);
		GroupComparator comparator = new GroupComparator();
		Collections.sort(groupList,comparator);
		mAdapter = new GroupSpinnerAdapter(mContext, groupList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			if (mNegativeListener != null) {
				mNegativeListener.onNegativeClickListener(v);
			}
			DialogUtil.getInstance().dismissDialog();
			break;
		case R.id.tv_save:
			String remarkName = mRemarkName.getText().toString().trim();
			// Both branches dismiss the dialog; only the listener call depends on whether a
			// listener is set.
			if (mAcceptListener != null) {
				mAcceptListener.onFriendAccepted(selectedGroupId, remarkName);
				DialogUtil.getInstance().dismissDialog();
			} else {
				DialogUtil.getInstance().dismissDialog();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 同意好友申请的回调
	 * @Method:setOnAcceptListener
	 */
	public void setOnAcceptListener(OnFriendAcceptedListener listener){
		this.mAcceptListener = listener;
	}
	
	public interface OnFriendAcceptedListener{
		void onFriendAccepted(String groupId, String remark);
	}
	

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Example: picking spinner position 2 stores the id of the third group in sorted order.
		selectedGroupId = groupList.get(position).getGroupId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		
	}

}
