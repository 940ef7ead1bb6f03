/*
 * Sends team-creation requests to the server: one upload of a single image file, one upload of a
 * batch of picture files, and one request that creates the team record itself. Each method builds
 * RequestParams with userId and an FKEY derived from that id, posts them through RequestClient,
 * and reads a JSON reply in which an integer code of 0 means success. Results reach the caller
 * only through OnTeamListener callbacks. onLoadSuccess carries a string taken from the reply, and
 * onLoadFailed carries the server's msg or the text of an exception.
 */
package com.zenredor.sport.coach.team.model;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamCreateServiceImpl implements ITeamCreateService {

    @Override
    public void uploadHeadImage(String ddhid, File file, final OnTeamListener mListener) {
        // userId and FKEY are built the same way in all three methods, so the FKEY always matches
        // the ddhid sent beside it.
        RequestParams params = new RequestParams();
        params.put("userId", ddhid);
        params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
        // If the file can't be opened, the exception is only printed and the request is still
        // posted.
        try {
            params.put("fileName", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestClient.post(UrlDataUtil.createTeamThumb_path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A null listener makes the success path do nothing, and the reply is not even
                // parsed.
                if (mListener != null) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code = obj.getInt("code");
                        // On code 0 the reply must hold a data object with a photoUrl string, and
                        // that string alone is passed to onLoadSuccess.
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
                // With a null error the listener still gets a failure, carrying an empty message.
                String err = "";
                if (error != null) {
                    err = error.toString();
                    mListener.onLoadFailed(err);
                }else {
                    mListener.onLoadFailed(err);
                }
            }
        });
    }

    @Override
    public void addTeamPicture(String ddhid, List<File> mFiles, final OnTeamListener mListener) {
        // Each file gets its own numbered key starting at 1. For example, three files are sent as
        // fileName1, fileName2 and fileName3, and an empty list sends no file parts.
        RequestParams params = new RequestParams();
        params.put("userId", ddhid);
        params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
        // One unreadable file stops the loop, so it and every file after it are left out, but the
        // request is still posted.
        try {
            for (int i = 0; i < mFiles.size(); i++) {
                params.put("fileName" + (i + 1), mFiles.get(i));
            }
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestClient.post(UrlDataUtil.createTeamPicture_path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (mListener != null) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            JSONObject json = obj.getJSONObject("data");
                            // photoUrls is read as one string, whatever format the server uses to
                            // join several URLs, and it is forwarded unchanged.
                            String photoUrl = json.getString("photoUrls");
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
                String err = "";
                if (error != null) {
                    err = error.toString();
                    mListener.onLoadFailed(err);
                }else {
                    mListener.onLoadFailed(err);
                }
            }
        });
    }

    @Override
    public void createTeam(String ddhid, String teamLogo, String teamName, String sportType, String joinType,
                           String provinceId, String cityId, String countryIds, String introduce, String notice,
                           String momentInfos, String coachs, String leaders, String players, int createTeamChat,
                           String teamChatId, final OnTeamListener mListener) {
        // All values go as form fields. Only teamName, introduce and notice pass through
        // Base64Util.encode_encode, and the rest are sent as given.
        RequestParams params = new RequestParams();
        params.put("userId", ddhid);
        params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
        params.put("teamLogo", teamLogo);
        params.put("teamName", Base64Util.encode_encode(teamName));
        params.put("sportType", sportType);
        params.put("joinType", joinType);
        params.put("provinceId", provinceId);
        params.put("countryIds", countryIds);
        params.put("cityId", cityId);
        params.put("introduce", Base64Util.encode_encode(introduce));
        params.put("notice", Base64Util.encode_encode(notice));
        params.put("momentInfos", momentInfos);
        params.put("coachs", coachs);
        params.put("leaders", leaders);
        params.put("players", players);
        // The int flag is turned into text, so 1 is sent as "1".
        params.put("createTeamChat", String.valueOf(createTeamChat));
        params.put("teamChatId", teamChatId);

        RequestClient.post(UrlDataUtil.createTeampath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Unlike the uploads, this path does not check the listener for null before using
                // it.
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        // The data field is read as a string, whatever JSON it holds, and handed
                        // to the caller.
                        mListener.onLoadSuccess(obj.getString("data"));
                    } else {
                        mListener.onLoadFailed(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    mListener.onLoadFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                // A failure is reported only when the error exists and its text is non-empty;
                // otherwise the listener gets no callback at all.
                if (error != null) {
                    String err = error.toString();
                    if(!TextUtils.isEmpty(err)){
                        mListener.onLoadFailed(err);
                    }
                }

            }
        });
    }

}
