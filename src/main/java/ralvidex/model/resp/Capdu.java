/*
 * A single command that the server sends for the chip. Each comes with an index and an optional
 * expected status word, and it is carried in PersonalAppletRespInfo.capdus.
 */
package ralvidex.model.resp;

/**
 * 一条待发往安全芯片的指令：capdu为十六进制指令，expSw为期望的状态字（空则不校验）
 */
public class Capdu {

    private int index;
    private String capdu;
    private String expSw;

    /**
     * Leaves index at 0 and both strings null until the setters run.
     */
    public Capdu() {
    }

    public Capdu(int index, String capdu, String expSw) {
        this.index = index;
        this.capdu = capdu;
        this.expSw = expSw;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCapdu() {
        return capdu;
    }

    public void setCapdu(String capdu) {
        this.capdu = capdu;
    }

    public String getExpSw() {
        return expSw;
    }

    public void setExpSw(String expSw) {
        this.expSw = expSw;
    }
}
