/*
 * Carries a single downType string as the user-status response, with an all-args constructor, an
 * empty constructor and accessors.
 */
package com.solvavio.cn.entity;

/**
 * 获取用户状态返回
 */
public class QueryUserStatusRespEntity{
     private String downType;

    public QueryUserStatusRespEntity(String downType) {
        this.downType = downType;
    }

    public QueryUserStatusRespEntity() {
    }

    public String getDownType() {
        return downType;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }
}
