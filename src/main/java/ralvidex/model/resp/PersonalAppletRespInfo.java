/*
 * One step of the personalisation exchange. The server either reports that it is finished or sends
 * the next commands; the client then runs them and reports back in a NotifyResultReqInfo that
 * carries the same taskSeqNum.
 */
package ralvidex.model.resp;

import java.util.List;

/**
 * 个人化指令下发：finishFlag为1时已完成；否则执行capdus后上报结果，
 * rapduRespFlag为2时只上报最后一条响应
 */
public class PersonalAppletRespInfo extends BaseRespInfo {

    /**
     * Must be copied into the NotifyResultReqInfo that reports the results of these capdus.
     */
    private String taskSeqNum;
    /**
     * Only 1 means finished; an unset int reads 0, which counts as not finished.
     */
    private int finishFlag;
    private int rapduRespFlag;
    private List<Capdu> capdus;

    public String getTaskSeqNum() {
        return taskSeqNum;
    }

    public void setTaskSeqNum(String taskSeqNum) {
        this.taskSeqNum = taskSeqNum;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public int getRapduRespFlag() {
        return rapduRespFlag;
    }

    public void setRapduRespFlag(int rapduRespFlag) {
        this.rapduRespFlag = rapduRespFlag;
    }

    public List<Capdu> getCapdus() {
        return capdus;
    }

    public void setCapdus(List<Capdu> capdus) {
        this.capdus = capdus;
    }
}
