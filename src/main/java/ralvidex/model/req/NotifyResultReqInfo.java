/*
 * Reports the responses to a batch of chip commands. taskSeqNum links the report to the task that
 * issued the commands, and rapdus holds the Rapdu entries.
 */
package ralvidex.model.req;

import java.util.List;

/**
 * 上报指令执行结果请求
 */
public class NotifyResultReqInfo extends BaseReqInfo {

    private String taskSeqNum;

    private List<Rapdu> rapdus;

    public String getTaskSeqNum() {
        return taskSeqNum;
    }

    public void setTaskSeqNum(String taskSeqNum) {
        this.taskSeqNum = taskSeqNum;
    }

    public List<Rapdu> getRapdus() {
        return rapdus;
    }

    public void setRapdus(List<Rapdu> rapdus) {
        this.rapdus = rapdus;
    }
}
