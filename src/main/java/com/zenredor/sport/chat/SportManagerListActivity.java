/*
 * Lists the public accounts held in LiteOrm storage and keeps that list in step with the server.
 * onCreate makes sure the database instance exists, fills managerList from storage, attaches the
 * adapter and requests the server list. Each success replaces every stored row and the on-screen
 * list with the response. onResume sends the request again when HuanXinHelper's isPublicChanged
 * flag is set, for example after a follow change on ServiceProfileMoreActivity. Tapping a row
 * opens that account's messages by gz_id.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.domain.PublicAccountBean;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.SportManagerAdapter;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.framework.OnRequestSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class SportManagerListActivity extends BaseActivity implements
		View.OnClickListener, OnRequestSuccessListener, AdapterView.OnItemClickListener {
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.list_sport_manager)
	ListView mListView;
	private SportManagerAdapter mAdapter;
	/**
	 * The adapter is given this same list object, so clearing and refilling it followed by
	 * notifyDataSetChanged updates the rows.
	 */
	protected List<PublicAccountBean> managerList = new ArrayList<>();
	private LiteOrm mLiteOrm;
	/**
	 * Set to null in onDestroy.
	 */
	public static SportManagerListActivity instance ;
	public SportManagerListActivity mInstance;
	public boolean isChanged = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sportmanager);
		mInstance = this;
		mLiteOrm = LiteOrmInstance.getSingleInstance();
		// Creates the database singleton when none exists yet, before initPublicList queries it.
		if(mLiteOrm == null){
			LiteOrmInstance.init(new DataBaseConfig(this, "sport_db"));
		}
		ButterKnife.bind(this);
		// The cached rows are loaded before the adapter is created, so the list shows stored data
		// while the server request is pending.
		initPublicList();
		mBack.setOnClickListener(this);
		mAdapter = new SportManagerAdapter(this, managerList, R.layout.item_sportmanager);
		mListView.setAdapter(mAdapter);
		// The result arrives in onRequestSuccess, which this activity implements.
		PublicAccountService.getInstance(this).getPublicAccountList(ddhid,this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Reloads from the server only when follow state changed on another screen, then resets the
		// flag so the next resume skips the reload.
		if (HuanXinHelper.getInstance().isPublicChanged) {
			refresh();
			HuanXinHelper.getInstance().isPublicChanged = false;
		}
		super.onResume();
	}

	public void initPublicList(){
		// Reads every stored PublicAccountBean row.
		List<PublicAccountBean> tempList = LiteOrmInstance.getSingleInstance().query(PublicAccountBean.class);
		managerList.clear();
		managerList.addAll(tempList);
	}
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		}
	}
	public void refresh(){
		PublicAccountService.getInstance(this).getPublicAccountList(ddhid, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onRequestSuccess(Object obj) {
		List<PublicAccountBean>list =(List<PublicAccountBean>) obj;
		// Every stored row is deleted first, so after the save the storage holds exactly the
		// latest server list.
		LiteOrmInstance.getSingleInstance().delete(PublicAccountBean.class);
		managerList.clear();
		managerList.addAll(list);
		LiteOrmInstance.getSingleInstance().save(managerList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PublicAccountMessageActivity.class);
		// position indexes managerList directly, which matches the rows because the adapter shares
		// this list.
		intent.putExtra("gz_id", managerList.get(position).getGzid());
		startActivity(intent);

	}
}
