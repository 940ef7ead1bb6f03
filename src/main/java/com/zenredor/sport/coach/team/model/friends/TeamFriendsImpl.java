/*
 * Fetches the friend list for a user id and turns the reply into sorted ExpandListGroup objects.
 * The reply must be a JSON object. fastjson maps it to a ResultBean, whose data field holds more
 * JSON with a group string, and that string is parsed into the group list. When the list is
 * non-empty, all stored ExpandListGroup rows in LiteOrm are deleted; the list is then sorted with
 * GroupComparator and delivered through onLoadFinished. A bad reply or a nonzero code goes to
 * onLoadFailed, as does a network failure, but only when a listener is given.
 */
package com.zenredor.sport.coach.team.model.friends;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.coach.team.model.OnFriendListener;
import com.zenredor.sport.coach.team.model.OnResponseListener;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.GroupComparator;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamFriendsImpl implements ITeamFriends {
    @Override
    public void loadFriend(String ddhid, final OnResponseListener mFriendListener) {

        RequestParams params = new RequestParams();
        // Unlike the team services, the id is sent under the key ddhid, and FKEY is derived from
        // that same id.
        params.put("ddhid",ddhid);
        params.put("FKEY",FKEYUtil.obtainFKEY(ddhid));

        RequestClient.post(UrlDataUtil.get_friend_list, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    //validate that the response is a JSON object
                    new JSONObject(content);
                    // If fastjson throws, the failure is reported and the handler returns, so bean
                    // is always set past this block.
                    ResultBean bean = null;
                    try{
                        bean = JSON.parseObject(content, ResultBean.class);
                    }catch (Exception e){
                        if(mFriendListener != null){
                            mFriendListener.onLoadFailed(e.toString());
                        }
                        e.printStackTrace();
                        return;
                    }
                    // If fastjson parsing failed, the failure has already been reported and
                    // the handler has returned.
                    if(bean.getCode() == 0){
                        // data comes back as a string and is parsed a second time. A missing group
                        // key throws JSONException, which the outer catch reports.
                        JSONObject data = new JSONObject(bean.getData());
                        String group = data.getString("group");
                        List<ExpandListGroup> expandlist = null;
                        // The group string must be a JSON array of objects that fastjson can map
                        // to ExpandListGroup.
                        expandlist = JSON.parseArray(group, ExpandListGroup.class);
                        // Stored rows are cleared only for a non-empty list, so an empty reply
                        // leaves earlier rows in place.
                        if(expandlist.size() > 0){
                            //delete previous data first
                            LiteOrmInstance.getSingleInstance().delete(ExpandListGroup.class);
                        }

                        //sort friends group list
                        GroupComparator comparator = new GroupComparator();
                        //sort all group
                        Collections.sort(expandlist,comparator);

                        // The listener is cast here, so a listener that is not an OnFriendListener
                        // fails on this success path.
                        if(mFriendListener != null){
                            ((OnFriendListener)mFriendListener).onLoadFinished(expandlist);
                        }
                    }else {
                        if(mFriendListener != null){
                            // A nonzero code passes the server's msg on unchanged.
                            mFriendListener.onLoadFailed(bean.getMsg());
                        }
                    }
                } catch (JSONException e) {
                    if(mFriendListener != null){
                        mFriendListener.onLoadFailed(e.toString());
                    }
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if(mFriendListener != null)
                    mFriendListener.onLoadFailed(error.toString());
            }
        });
    }
}
