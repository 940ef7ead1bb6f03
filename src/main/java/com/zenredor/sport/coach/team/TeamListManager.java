/*
 * Builds and sends team-related HTTP POST requests covering team lists, team info, score reports,
 * notices, costs, members, moments, and join, quit and disband actions. Each public method fills
 * the params object inherited from BaseManager and then hands url, params and the caller's handler
 * to the inherited client. It adds an FKEY value from FKEYUtil, an identity field holding
 * BaseActivity.ddhid, and its own arguments; the two notice calls instead derive FKEY from the
 * team id and send no user field. Free-text fields such as guest names, notice content, item names
 * and moment titles go through Base64Util.encode_encode first. Moment pictures are compressed with
 * Luban before being attached, and every server reply reaches the caller only through the supplied
 * AsyncHttpResponseHandler.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.model.manager.BaseManager;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Luban;
import com.zenredor.sport.util.OnCompressListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Only createTeamMoment builds its own RequestParams. Every other request method writes into the
 * single params field inherited from BaseManager, so they all fill the same object before posting.
 */
public class TeamListManager extends BaseManager {
    /**
     * Kept as a BaseActivity because compressWithLs passes it to Luban.get. No other method reads
     * it.
     */
    private BaseActivity mContext;

    public TeamListManager(Context mContext) {
        super(mContext);
        // The cast requires the caller to pass a BaseActivity. Any other Context makes
        // construction fail with ClassCastException after super has already run.
        this.mContext = (BaseActivity) mContext;
    }

    /**
     * @param url
     * @param asyncHttpResponseHandler
     */
    public void getTeamInterestList(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Adds no fields of its own, so the request carries whatever the inherited params already
        // holds. Here and in the methods below, a null params means no request is sent and the
        // handler is never called.
        if (params != null) {
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 按城市和运动项目获取球队列表
     *
     * @param url
     * @param asyncHttpResponseHandler
     */
    public void getTeamList(String url, String city, String sport, int pageNum, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // FKEY is derived from the current user's ddhid by FKEYUtil. This call sends that id
            // under the key ddhid, while calls such as teamBasicInfo send the same value under
            // userId.
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("city", city);
            params.put("sport", sport);
            // The int page number becomes text by string concatenation, e.g. pageNum 2 is sent as
            // "2".
            params.put("pageNum", pageNum + "");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 球队基本信息
     *
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void teamBasicInfo(String url, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // The user goes under userId, next to the teamId whose info is requested.
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 团队数据统计
     *
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void getTeamReportList(String url, String teamId, int current, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // Paging here uses the field name current rather than pageNum as in getTeamList. The
            // int is sent as text, e.g. 3 becomes "3".
            params.put("current", "" + current);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 删除项目积分
     *
     * @param url
     * @param teamId
     * @param reportId
     * @param asyncHttpResponseHandler
     */
    public void delReport(String url, String teamId, String reportId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // Both teamId and reportId go with the request, so the delete names the team as well
            // as the score entry.
            params.put("reportId", reportId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 添加项目积分
     *
     * @param url
     * @param asyncHttpResponseHandler
     */
    public void addReport(String url, String hostId, String hostScore, String guestName, String guestScore, String createTime, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // This method fills params with add rather than put. getBalance, getNoticeList,
            // addNotice and the two cost-detail calls do the same.
            params.add("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.add("userId", BaseActivity.ddhid);
            // hostId, both scores and createTime are passed through as the caller's strings, with
            // no conversion or checking.
            params.add("hostId", hostId);
            params.add("hostScore", hostScore);
            // Only the free-text guest name is Base64-encoded; the other report fields are sent as
            // given.
            params.add("guestName", Base64Util.encode_encode(guestName));
            params.add("guestScore", guestScore);
            params.add("createTime", createTime);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 我的球队列表
     *
     * @param url
     * @param pageNum
     * @param asyncHttpResponseHandler
     */
    public void getMyTeamList(String url, int pageNum, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            // Unlike getTeamList, no city or sport filter is sent, so the list is keyed only by
            // the user and the page.
            params.put("pageNum", pageNum + "");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    public void getBalance(String url, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // Sends only FKEY, ddhid and teamId, with no paging field.
            params.add("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.add("ddhid", BaseActivity.ddhid);
            params.add("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    public void getNoticeList(String url, String teamId, int pageNum, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // FKEY is derived from teamId here instead of ddhid, and no user id field is sent, so
            // the request identifies only the team and page.
            params.add("FKEY", FKEYUtil.obtainFKEY(teamId));
            params.add("teamId", teamId);
            params.add("pageNum", pageNum + "");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    public void addNotice(String url, String teamId, String content, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.add("FKEY", FKEYUtil.obtainFKEY(teamId));
            params.add("teamId", teamId);
            // Notice content is Base64-encoded before sending, and FKEY again comes from teamId,
            // as in getNoticeList.
            params.add("content", Base64Util.encode_encode(content));
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //个人费用详情
    public void getPersonalDetailCost(String url, String teamId, int current, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // Builds exactly the same field set as getTeamDetailCost (FKEY, ddhid, teamId,
            // current). Only the url the caller passes tells the two requests apart.
            params.add("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.add("ddhid", BaseActivity.ddhid);
            params.add("teamId", teamId);
            params.add("current", current + "");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //团队费用详情
    public void getTeamDetailCost(String url, String teamId, int current, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.add("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.add("ddhid", BaseActivity.ddhid);
            params.add("teamId", teamId);
            params.add("current", current + "");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //团队成员列表
    public void findTeamMembers(String url, String teamId, int current, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            // Member paging uses current, and the user goes under userId rather than ddhid.
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            params.put("current", current+"");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //调整成员角色
    public void updateTeamMemberRole(String url, String teamId, int role,String memberIds,  AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // role is sent as its decimal text. memberIds is sent as one string, so a caller
            // adjusting several members must already have joined their ids into it.
            params.put("role", role+"");
            params.put("memberIds", memberIds);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //队长踢人
    public void quitTeamByCaptian(String url, String teamId,String memberIds,  AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // memberIds is passed through unchanged as a single string, the same key
            // updateTeamMemberRole uses.
            params.put("memberIds", memberIds);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //获取费用列表
    public void getCostCategory(String url, String teamId,AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            // Sends only FKEY, ddhid and teamId; the same field set as getTeamMember, differing
            // only by url.
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 获取球队成员列表
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void getTeamMember(String url, String teamId,AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 新建费用
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void createDetailCost(String url, String teamId, int type, String itemName,String fee,String userIds, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            // itemName is Base64-encoded, while fee and userIds are sent as the caller's strings.
            // type is converted from int to text, e.g. 2 becomes "2".
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            params.put("type", type+"");
            params.put("itemName", Base64Util.encode_encode(itemName));
            params.put("fee", fee);
            params.put("userIds", userIds);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    //删除费用
    public void delCostCategory(String url, String teamId, String itemId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // The item to remove is named by itemId together with its teamId.
            params.put("itemId", itemId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 创建费用
     * @param url
     * @param teamId
     * @param itemName
     * @param asyncHttpResponseHandler
     */
    public void createCostCategory(String url, String teamId, String itemName, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // itemName is Base64-encoded here, as in createDetailCost.
            params.put("itemName", Base64Util.encode_encode(itemName));
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 团队花絮列表
     * @param url
     * @param teamId
     * @param current
     * @param asyncHttpResponseHandler
     */
    public void findTeamMoments(String url, String teamId, int current, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // Moments are paged with current, like findTeamMembers.
            params.put("current", current+"");
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 团队花絮改变状态
     * @param url
     * @param momentId
     * @param asyncHttpResponseHandler
     */
    public void updateTeamMomentState(String url, String momentId,  AsyncHttpResponseHandler asyncHttpResponseHandler){
        if(params != null){
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            // Only momentId identifies the moment; no teamId is sent, unlike reportTeamMoment.
            params.put("momentId", momentId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 创建团队花絮
     */
    public void createTeamMoment(String url, String teamId, String title, String content,  AsyncHttpResponseHandler asyncHttpResponseHandler){
        // A fresh local RequestParams shadows the inherited field. This request therefore carries
        // only the fields set below and is sent without the null check the other methods make.
        RequestParams params = new RequestParams();
        params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
        params.put("userId", BaseActivity.ddhid);
        params.put("teamId", teamId);
        // title is Base64-encoded but content is sent as given, unlike addNotice, which encodes
        // its content.
        params.put("title", Base64Util.encode_encode(title));
        params.put("content", content);
        client.post(url, params, asyncHttpResponseHandler);
    }

    /**
     * 上传团队花絮图片(可多张)
     */
    public void uploadTeamMomentPic(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            // FKEY and userId go in before any image, so the picture fields end up in the same
            // params object next to them.
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            try {
                // Each image in Bimp.tempSelectBitmap is handed to the compressor. Files are
                // attached only from its onSuccess callback, which runs before launch() returns.
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    // The index i travels with the file so that compressWithLs can name the
                    // compressed copy after its position in Bimp.tempSelectBitmap.
                    final File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
                    Logger.e("imagePath", "imagePath：" + Bimp.tempSelectBitmap.get(i).imagePath + "  i：" + i);
                    compressWithLs(i, params, file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The post is sent after all compressions have finished. A file whose compression
            // failed is not part of this request. If any exception is thrown inside the loop, it
            // is swallowed and the post still happens.
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * Compresses one image with Luban using putGear(3) and, on success, stores the result under
     * "fileName" followed by i + 1. For three selected images, at indexes 0, 1 and 2, the keys are
     * fileName1, fileName2 and fileName3. The params argument is the object the caller is filling.
     */
    private void compressWithLs(final int i, final RequestParams params, File file) {
        Luban.get(mContext)
                .load(file)
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Attaches the compressed file handed to this callback, which shadows the
                        // method's original file argument. If put throws FileNotFoundException,
                        // the stack trace is printed and this image is left out.
                        try {
                            // params is shared, so another request may be using the same object.
                            params.put("fileName" + (i + 1), file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // The throwable is dropped here, so no compression error reaches the
                    // AsyncHttpResponseHandler.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * 花絮上报
     * @param url
     * @param teamId
     * @param momentId
     * @param asyncHttpResponseHandler
     */
    public void reportTeamMoment(String url, String teamId, String momentId,AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            // Sends both teamId and momentId, whereas updateTeamMomentState sends momentId alone.
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            params.put("momentId", momentId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    public void requestTeamButtonAll(String url, String key, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            // The caller picks the field name that carries ddhid. For example, key "userId" sends
            // userId=<ddhid> and key "ddhid" sends ddhid=<ddhid>, so one method can name the user
            // either way.
            params.put(key, BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 申请入驻球队
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void applyToJoinTeam(String url, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            // The applicant is the current user, sent under userId with the target teamId.
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 解散球队
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void disbandTeam(String url, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            // disbandTeam and quitTeamByPlayer build identical field sets (FKEY, ddhid, teamId);
            // only the url tells them apart.
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 队员自己退出
     * @param url
     * @param teamId
     * @param asyncHttpResponseHandler
     */
    public void quitTeamByPlayer(String url, String teamId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("ddhid", BaseActivity.ddhid);
            params.put("teamId", teamId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 邀请入驻球队
     * @param url
     * @param teamId
     * @param members
     * @param asyncHttpResponseHandler
     */
    public void inviteMemebers(String url, String teamId, String members, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // The members argument is sent under memberIds, the same key quitTeamByCaptian and
            // updateTeamMemberRole use.
            params.put("memberIds", members);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 回复入驻／离队申请
     * @param url
     * @param teamId
     * @param memberId
     * @param type
     * @param messageId
     * @param asyncHttpResponseHandler
     */
    public void joinTeam(String url, String teamId, String memberId, int type, String messageId,AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            params.put("memberId", memberId);
            // The int type is sent as its decimal text, e.g. 1 becomes "1", alongside memberId and
            // messageId.
            params.put("type", type+"");
            params.put("messageId", messageId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 举报球队消息
     * @param url
     * @param teamId
     * @param messageId
     * @param asyncHttpResponseHandler
     */
    public void reportTeamNotice(String url, String teamId, String messageId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            params.put("teamId", teamId);
            // Sends teamId with messageId, while delReportMsgById sends messageId without a team.
            params.put("messageId", messageId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }

    /**
     * 删除球队消息
     * @param url
     * @param messageId
     * @param asyncHttpResponseHandler
     */
    public void delReportMsgById(String url, String messageId, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
            params.put("userId", BaseActivity.ddhid);
            // Only the user and messageId identify the message to delete.
            params.put("messageId", messageId);
            client.post(url, params, asyncHttpResponseHandler);
        }
    }


}
