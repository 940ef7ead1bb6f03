/*
 * The calls needed to edit a team: upload a new logo, save the changed fields, and load the
 * current details.
 */
package com.zenredor.sport.coach.team.model;

import java.io.File;

/**
 * 编辑球队需要的数据服务：上传队徽、保存修改、读取球队详情
 */
public interface ITeamEditService extends ITeamService {
    void uploadHeadImage(String ddhid, File file, OnTeamListener mListener);

    void updateTeam(String ddhid, String teamId, String teamLogo, String teamName, String sportType,
                    String joinType, String provinceId, String cityId, String countryIds, String introduce,
                    OnTeamListener mListener);

    /**
     * Unlike the other calls, this one takes no listener.
     */
    void getTeamDetail(String ddhid, String teamId);
}
