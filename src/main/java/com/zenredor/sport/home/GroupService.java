/*
 * Manages contact groups: adding one through a name dialog, renaming and deleting through
 * ChatService requests, and reading groups or friends from the local LiteOrm database. Database
 * reads run on a new thread each time and post their results to mGroupHandler, which calls the
 * registered listener on the handler's thread. The message's what value picks the callback, so
 * each fetch method is paired with one case in handleMessage. Listeners are read when the message
 * is handled, so a listener set after a fetch starts but before its result is delivered still
 * receives it.
 */
package com.zenredor.sport.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogAddGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupService {

    /**
     * Message kinds posted by the background reads and switched on in mGroupHandler.
     */
    protected static final int GROUP_MAP = 1;
    protected static final int GROUP_LIST = 2;
    protected static final int GROUP_ALL_FRIEND = 3;
    protected static final int FRIEND_INFO = 4;
    private static final String REQUEST_UPDATE_FRIEND_GROUPS = null;
    private ChatService mChatService;
    private Context mContext;
    private static GroupService mInstance;
    public OnGroupChangeListener mGroupListener;
    public OnGroupsAsynListener mGroupAsynListener;
    public OnFriendInfoGetListener mFriendListener;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this service; the service must be constructed on such a thread, and all listener callbacks
     * then run there.
     */
    private Handler mGroupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GROUP_MAP:
                    Map<String, ExpandListGroup> mGroupMap = (Map<String, ExpandListGroup>) msg.obj;
                    if (mGroupAsynListener != null) {
                        mGroupAsynListener.onGroupMapAsynListener(mGroupMap);
                    }
                    break;
                case GROUP_LIST:
                    List<ExpandListGroup> groupList = (List<ExpandListGroup>) msg.obj;
                    if (mGroupAsynListener != null) {
                        mGroupAsynListener.onGroupAsynChangeListener(groupList);
                    }
                    break;
                // All-friends results go to the same callback as a plain group list, so the
                // listener cannot tell the two apart.
                case GROUP_ALL_FRIEND:
                    List<ExpandListGroup> groups = (List<ExpandListGroup>) msg.obj;
                    if (mGroupAsynListener != null) {
                        mGroupAsynListener.onGroupAsynChangeListener(groups);
                    }
                    break;
                // obj is null when getFriendInfo found no match, so the listener must accept a
                // null friend.
                case FRIEND_INFO:
                    ExpandListChild friend = (ExpandListChild) msg.obj;
                    if (mFriendListener != null) {
                        mFriendListener.OnFriendInfoListener(friend);
                    }
                    break;
            }
        }
    };

    public GroupService(Context context) {
        this.mContext = context;
        mChatService = new ChatService(context);
    }

    /**
     * A new service is made on every call and stored in mInstance, replacing any earlier one; the
     * chaining methods return mInstance, which is this object only if it was the latest one
     * created.
     */
    public static GroupService getInstance(Context context) {
        mInstance = new GroupService(context);
        return mInstance;
    }

    /**
     * The dialog rejects an empty name and the reserved name of the all-friends group before
     * sending the request. On success, the response JSON's groupName and groupId fill a new group
     * for the listener; a response missing either key is only printed and the listener is not
     * called.
     */
    public GroupService addGroup(final String ddhid) {
        final DialogAddGroup dialog = DialogAddGroup.getInstance(mContext);
        dialog.setType("group");
        dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClickListener(View view, String content) {

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, "组名不能为空!", Toast.LENGTH_SHORT).show();
                } else if (content.equals("全部好友")) {
                    Toast.makeText(mContext, "组名重复!", Toast.LENGTH_SHORT).show();
                } else {
                    mChatService.requestAddGroup(ddhid, content, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {
                            ExpandListGroup group = new ExpandListGroup();
                            try {
                                JSONObject result = new JSONObject(obj.toString());
                                String groupName = result.getString("groupName");
                                String groupId = result.getString("groupId");

                                group.setGroupName(groupName);
                                group.setGroupId(groupId);

                                if (mGroupListener != null) {
                                    mGroupListener.onGroupChangeListener(group);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // Showing the dialog does not wait for input; all further work happens in the dialog and
        // request callbacks.
        dialog.showDialog();
        return mInstance;
    }

    /**
     * 修改分组名
     */
    public void changeGroupName(String ddhid, String groupId,
                                String groupName) {
        // On success the listener gets a new, empty group object, since neither the id nor the new
        // name is copied into it.
        mChatService.changeContactGroupName(ddhid, groupId, groupName,
                new OnRequestSuccessListener() {

                    @Override
                    public void onRequestSuccess(Object obj) {
                        ExpandListGroup group = new ExpandListGroup();
                        if (mGroupListener != null) {
                            mGroupListener.onGroupChangeListener(group);
                        }
                    }
                });
    }

    /**
     * 删除分组
     */
    public void deleteGroup(String ddhid, String groupId,
                            OnRequestSuccessListener mRequestListener) {
        // The caller's listener receives the request result directly; no group listener is
        // notified.
        mChatService.deleteContactGroup(ddhid, groupId, mRequestListener);
    }

    public void setOnGroupListener(OnGroupChangeListener mGroupListener) {
        this.mGroupListener = mGroupListener;
    }

    /**
     * 从本地获取分组数据并以map形式异步回调
     */
    public GroupService getLocalGroupMap() {
        // Reads every stored group and keys them by groupId, keeping only the first row for each
        // id: rows A(id 1), B(id 1), C(id 2) give the map {1: A, 2: C}.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ExpandListGroup> groupList = LiteOrmInstance
                        .getSingleInstance().query(ExpandListGroup.class);
                Map<String, ExpandListGroup> mLocalGroups = new HashMap<String, ExpandListGroup>();
                for (int i = 0; i < groupList.size(); i++) {
                    ExpandListGroup mGroup = groupList.get(i);
                    if (!mLocalGroups.containsKey(mGroup.getGroupId())) {
                        mLocalGroups.put(mGroup.getGroupId(), mGroup);
                    }
                }
                Message message = new Message();
                message.obj = mLocalGroups;
                message.what = GROUP_MAP;
                mGroupHandler.sendMessage(message);
            }
        }).start();
        return mInstance;

    }

    /**
     * 从本地获取分组列表
     */
    public GroupService getLocalGroupList() {
        // Unlike getLocalGroupMap, the rows are passed on as stored, duplicates included.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ExpandListGroup> groupList = LiteOrmInstance
                        .getSingleInstance().query(ExpandListGroup.class);
                Message message = new Message();
                message.obj = groupList;
                message.what = GROUP_LIST;
                mGroupHandler.sendMessage(message);
            }
        }).start();
        return mInstance;
    }

    /**
     * 获取全部好友
     */
    public GroupService getAllFriend() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Only rows whose groupId is "1" are returned, posted as GROUP_ALL_FRIEND.
                List<ExpandListGroup> groupList = LiteOrmInstance
                        .getSingleInstance().query(
                                new QueryBuilder<ExpandListGroup>(
                                        ExpandListGroup.class).where(
                                        WhereBuilder.create(
                                                ExpandListGroup.class, "groupId=?", new String[]{"1"})));
                Message message = new Message();
                message.obj = groupList;
                message.what = GROUP_ALL_FRIEND;
                mGroupHandler.sendMessage(message);
            }
        }).start();
        return mInstance;

    }

    public interface OnGroupChangeListener {
        void onGroupChangeListener(ExpandListGroup group);
    }

    /**
     * 分组异步获取
     */
    public interface OnGroupsAsynListener {
        void onGroupAsynChangeListener(List<ExpandListGroup> groups);

        void onGroupMapAsynListener(Map<String, ExpandListGroup> mGroupMap);
    }

    public void setOnGroupAsynListener(OnGroupsAsynListener mGroupAsynListener) {
        this.mGroupAsynListener = mGroupAsynListener;
    }

    public interface OnFriendInfoGetListener {
        void OnFriendInfoListener(ExpandListChild friend);
    }

    /**
     * 单个好友信息获取
     */
    public void setOnFriendListener(OnFriendInfoGetListener mFriendListener) {
        this.mFriendListener = mFriendListener;
    }


    public void getFriendInfo(final String friendId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup matches on friendId, and only the first matching row is posted.
                List<ExpandListChild> users = LiteOrmInstance
                        .getSingleInstance().query(
                                new QueryBuilder<ExpandListChild>(
                                        ExpandListChild.class).where(WhereBuilder
                                        .create(ExpandListChild.class, "friendId=?",
                                                new String[]{friendId})));

                Message message = new Message();
                message.what = FRIEND_INFO;
                // With no match, obj is left unset and the message still goes out, so the listener
                // is called with null.
                if(users.size() > 0){
                    message.obj = users.get(0);
                }
                mGroupHandler.sendMessage(message);
            }
        }).start();

    }
}
