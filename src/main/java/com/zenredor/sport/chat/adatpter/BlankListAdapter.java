/*
 * Shows blacklisted friends with a name and a round avatar, and removes one only after the user
 * confirms and the server accepts the request. convert wires each row's delete icon to
 * removeBlackName. That method builds a confirm dialog whose positive button sends a remove
 * request for the current chat user and the friend's id. The entry leaves the list only inside the
 * request's success callback.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.chat.BlackListActivity;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.service.BlackListService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogConfirm;

import java.util.List;

public class BlankListAdapter extends CommonAdapter<FriendInfo> {


    public BlankListAdapter(Context context, List<FriendInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final FriendInfo item, final int position) {

        holder.setText(R.id.tv_name, item.getNick_name());
        holder.setCircleImageUrl(R.id.iv_head, item.getPhotoUrl());
        // The listener captures this bind's item and position. The position is passed along, but
        // removal goes by item.
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBlackName(item, position);
            }
        });
    }

    /**
     * 移除黑名单
     *
     * @param item
     * @param position
     */
    public void removeBlackName(final FriendInfo item, final int position) {

        // Nothing is sent until the positive button is pressed, so dismissing the dialog leaves
        // the list unchanged.
        DialogConfirm confirmClose = DialogConfirm.getInstance(mContext, "提示", mContext.getString(R.string.dialog_title_delete_blackList_hint));
        confirmClose.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClickListener(View view, String content) {
                // The request names the logged-in chat user as owner and uses
                // BlackListActivity.BLACK_LIST_REMOVE as the action. Only a success listener is
                // given, so the list changes only when that callback runs.
                BlackListService.getInstance(mContext).requestAddRemoveBlackListServer(EMChatManager.getInstance().getCurrentUser(), item.getFriendId(), BlackListActivity.BLACK_LIST_REMOVE, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        // Removes the item itself, so a list changed before the reply arrives
                        // does not shift which entry is removed.
                        mDatas.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        confirmClose.showDialog();
    }
}
