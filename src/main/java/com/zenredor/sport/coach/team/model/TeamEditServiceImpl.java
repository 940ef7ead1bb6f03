/*
 * Sends team-editing requests: an upload of a single image file and an update of an existing
 * team's fields, keyed by teamId. Both requests carry userId and an FKEY derived from it, post
 * through RequestClient, and treat an integer code of 0 in the JSON reply as success. The upload
 * hands back the photoUrl from the reply's data object, and the update hands back the data field
 * as a string. Errors from the server, from parsing or from the network reach the listener through
 * onLoadFailed.
 */
package com.zenredor.sport.coach.team.model;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamEditServiceImpl implements ITeamEditService {

    @Override
    public void uploadHeadImage(String ddhid, File file, final OnTeamListener mListener) {
        // The parameters match the creation upload and are posted to the same createTeamThumb_path
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", ddhid);
        params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
        // An unreadable file is only logged, and the post still goes out.
        try {
            params.put("fileName", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestClient.post(UrlDataUtil.createTeamThumb_path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Without a listener the reply is ignored.
                if (mListener != null) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code = obj.getInt("code");
                        // A code of 0 requires data.photoUrl, and a missing key goes to the
                        // JSONException branch below.
                        if (code == 0) {
                            JSONObject json = obj.getJSONObject("data");
                            String photoUrl = json.getString("photoUrl");
                            mListener.onLoadSuccess(photoUrl);
                        } else {
                            mListener.onLoadFailed(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        mListener.onLoadFailed(e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A null error still produces a failure callback, carrying an empty string.
                String err = "";
                if (error != null) {
                    err = error.toString();
                    mListener.onLoadFailed(err);
                } else {
                    mListener.onLoadFailed(err);
                }
            }
        });
    }

    @Override
    public void updateTeam(String ddhid, String teamId, String teamLogo, String teamName, String sportType,
                           String joinType, String provinceId, String cityId, String countryIds, String introduce,
                           final OnTeamListener mListener) {

        // teamId identifies the team to change. Unlike creation, no notice, member lists or chat
        // fields are sent.
        RequestParams params = new RequestParams();
        params.put("userId", ddhid);
        params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
        params.put("teamId", teamId);
        params.put("teamLogo", teamLogo);
        // Only teamName and introduce are encoded; the ids, type fields and logo are sent
        // unchanged.
        params.put("teamName", Base64Util.encode_encode(teamName));
        params.put("sportType", sportType);
        params.put("joinType", joinType);
        params.put("provinceId", provinceId);
        params.put("introduce", Base64Util.encode_encode(introduce));
        params.put("cityId", cityId);
        params.put("countryIds", countryIds);


        RequestClient.post(UrlDataUtil.updateTeampath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        // The data field is read as a string even when it holds an object.
                        mListener.onLoadSuccess(obj.getString("data"));
                    } else {
                        mListener.onLoadFailed(obj.getString("msg"));
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    mListener.onLoadFailed(e.toString());
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                // Here the listener is told before super.onFailure runs, the reverse of the order
                // used in the upload handler.
                String err = "";
                if (error != null) {
                    err = error.toString();
                    mListener.onLoadFailed(err);
                } else {
                    mListener.onLoadFailed(err);
                }
                super.onFailure(error);
            }
        });
    }

    @Override
    public void getTeamDetail(String ddhid, String teamId) {

    }
}
