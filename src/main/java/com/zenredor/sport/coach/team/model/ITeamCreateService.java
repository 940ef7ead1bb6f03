/*
 * The calls needed to create a team: upload a logo, upload moment pictures, and then create the
 * team. Each call reports back through its own OnTeamListener.
 */
package com.zenredor.sport.coach.team.model;

import java.io.File;
import java.util.List;

/**
 * 创建球队需要的数据服务：上传队徽、上传球队风采图片、创建球队
 */
public interface ITeamCreateService extends ITeamService {
    void uploadHeadImage(String ddhid, File file, OnTeamListener mListener);

    void addTeamPicture(String ddhid, List<File> mFiles, OnTeamListener mListener);

    /**
     * All the team details go in as strings. createTeamChat is the only int, and its meaning is
     * not shown here.
     */
    void createTeam(String ddhid, String teamLogo, String teamName, String sportType, String joinType,
                    String provinceId, String cityId, String countryIds, String introduce, String notice,
                    String momentInfos, String coachs, String leaders, String players, int createTeamChat,
                    String teamChatId, OnTeamListener mListener);
}
