/*
 * Lists the user's contact groups and lets the user rename a group by tapping it or delete it by
 * long-pressing it. Groups arrive asynchronously through GroupService, are appended to mListGroup,
 * sorted and shown through mAdapter, which holds that same list. Each edit first runs a
 * ChatService request and changes mListGroup only in its success callback. The back button
 * finishes the activity.
 */
package com.zenredor.sport.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.GroupManagerAdapter;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.GroupService;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogAddGroup;
import com.zenredor.sport.util.DialogConfirm;
import com.zenredor.sport.util.GroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupManagerActivity extends BaseActivity implements GroupService.OnGroupsAsynListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.list_group_manager)
    ListView mListView;
    @Bind(R.id.nav_title)
    TextView mTextView;

    /**
     * The adapter and mListGroup are the same List instance, so every change reaches the screen by
     * mutating mListGroup and then calling notifyDataSetChanged.
     */
    private GroupManagerAdapter mAdapter;
    private List<ExpandListGroup> mListGroup = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        // Views must be bound before initView and the listener calls below, which dereference
        // mBack and mListView.
        ButterKnife.bind(this);
        initView();
        // Registering this activity as the listener is what makes onGroupAsynChangeListener
        // deliver the loaded groups here.
        GroupService.getInstance(this).getLocalGroupList().setOnGroupAsynListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private void initView(){
        mBack.setOnClickListener(this);
        mAdapter = new GroupManagerAdapter(this,mListGroup, R.layout.item_expandable_child);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onGroupAsynChangeListener(List<ExpandListGroup> groups) {
        // Incoming groups are appended to whatever mListGroup already holds, and then the whole
        // list is re-sorted with GroupComparator.
        mListGroup.addAll(groups);
        GroupComparator comparator = new GroupComparator();
        Collections.sort(mListGroup,comparator);
        // Drops the group that the comparator puts first, so it never appears for renaming or
        // deleting. If no groups were delivered, remove(0) throws IndexOutOfBoundsException.
        mListGroup.remove(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupMapAsynListener(Map<String, ExpandListGroup> mLocalGroups) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final DialogAddGroup dialogchange = DialogAddGroup.getInstance(this,getString(R.string.dialog_title_change_group_name));
        dialogchange.setType("group");
        dialogchange.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClickListener(View view, final String content) {
                // An empty name and the reserved name checked below are rejected with a toast
                // before any request is sent.
                if(TextUtils.isEmpty(content)){
                    showToast("组名不能为空!");
                }else if(content.equals("全部好友")){
                    showToast("组名不能为全部好友！");
                }else{
                    showProgressDialog(getString(R.string.dialog_title_updating));
                    // position indexes mListGroup directly, which matches the adapter rows because
                    // both use the same list. The new name is written locally only after the
                    // request succeeds.
                    new ChatService(GroupManagerActivity.this).changeContactGroupName(ddhid, mListGroup.get(position).getGroupId(), content, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {
                            dissmissProgressDialog();
                            mListGroup.get(position).setGroupName(content);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
        dialogchange.showDialog();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press asks to delete the group. Returning true consumes the event, so onItemClick
        // does not also open the rename dialog.
        String groupName = mListGroup.get(position).getGroupName();
        showDialog(groupName, position);
        return true;
    }

    private void showDialog(String gropName, final int position){
        DialogConfirm confirm = DialogConfirm.getInstance(this,"提示","您确定要删除分组"+gropName);
        confirm.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClickListener(View view, String content) {
                showProgressDialog(getString(R.string.dialog_title_deleting));
                //发网络请求删除数据
                new ChatService(GroupManagerActivity.this).deleteContactGroup(ddhid, mListGroup.get(position).getGroupId(), new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        // On success the row is removed by its captured position, the adapter is
                        // refreshed and the shared HuanXinHelper flag isContactChanged is raised.
                        // The progress dialog is dismissed last.
                        mListGroup.remove(position);
                        mAdapter.notifyDataSetChanged();
                        HuanXinHelper.getInstance().isContactChanged = true;
                        dissmissProgressDialog();
                    }
                });
            }
        });
        confirm.showDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view reaching this listener is ignored.
        switch (v.getId()){
            case R.id.action_back:
                finish();
                break;
        }
    }
}
