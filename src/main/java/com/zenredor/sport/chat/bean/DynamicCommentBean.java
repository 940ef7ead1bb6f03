/*
 * Serializable data holder for one comment: its time, linked dyq id, text, author details and
 * optional reply target. common_bodys holds more DynamicCommentBean instances, so comments can
 * nest into a tree of any depth. Every instance field is a String except that nested list, and
 * each field has only a plain getter and setter with no checks.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 *用户动态评论消息
 */
public class DynamicCommentBean implements Serializable {

    /**
     * Fixed explicitly so the serialized class id stays the same when fields change; without it
     * the runtime would derive an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String common_createtime; // 评论时间
    private String common_dyqId;
    private String common_content; // 评论的内容
    private String common_friend_nicename;
    private String common_replyId; // 评论的ID
    private String common_friend_photourl; // 评论发布用户头像
    private String common_ddh_id; // 评论发布用户电话号码
    private String replay_userId;
    private String replay_username;
    /**
     * Null until set. Because the element type is this class, serializing one comment also
     * serializes every nested comment beneath it.
     */
    private List<DynamicCommentBean> common_bodys; // 评论的集合

    /**
     * Leaves every field null, so instances start empty and are filled through the setters.
     */
    public DynamicCommentBean() {
        super();
    }

    /**
     * Static accessor for the constant above; it does not depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCommon_createtime() {
        return common_createtime;
    }

    public String getCommon_dyqId() {
        return common_dyqId;
    }

    public String getCommon_friend_nicename() {
        return common_friend_nicename;
    }

    public String getCommon_content() {
        return common_content;
    }

    public void setCommon_createtime(String common_createtime) {
        this.common_createtime = common_createtime;
    }

    public void setCommon_dyqId(String common_dyqId) {
        this.common_dyqId = common_dyqId;
    }

    public void setCommon_friend_nicename(String common_friend_nicename) {
        this.common_friend_nicename = common_friend_nicename;
    }

    public void setCommon_content(String common_content) {
        this.common_content = common_content;
    }

    public String getReplay_username() {
        return replay_username;
    }

    public void setReplay_username(String replay_username) {
        this.replay_username = replay_username;
    }

    public String getCommon_replyId() {
        return common_replyId;
    }

    public void setCommon_replyId(String common_replyId) {
        this.common_replyId = common_replyId;
    }

    public String getCommon_friend_photourl() {
        return common_friend_photourl;
    }

    public void setCommon_friend_photourl(String common_friend_photourl) {
        this.common_friend_photourl = common_friend_photourl;
    }

    public String getCommon_ddh_id() {
        return common_ddh_id;
    }

    public void setCommon_ddh_id(String common_ddh_id) {
        this.common_ddh_id = common_ddh_id;
    }

    public String getReplay_userId() {
        return replay_userId;
    }

    public void setReplay_userId(String replay_userId) {
        this.replay_userId = replay_userId;
    }

    public List<DynamicCommentBean> getCommon_bodys() {
        return common_bodys;
    }

    public void setCommon_bodys(List<DynamicCommentBean> common_bodys) {
        this.common_bodys = common_bodys;
    }
}
