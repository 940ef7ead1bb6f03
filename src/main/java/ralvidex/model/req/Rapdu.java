/*
 * A single command response, built through its three-argument constructor. There is no no-argument
 * constructor, so every caller must supply index, rapdu and sw. sw is the status-word part of the
 * same response that rapdu contains in full, so both must come from the same reply.
 */
package ralvidex.model.req;

/**
 * 一条指令的响应：rapdu为完整响应（数据+状态字）的十六进制，sw为状态字
 */
public class Rapdu {

    private int index;
    private String rapdu;
    private String sw;

    public Rapdu(int index, String rapdu, String sw) {
        this.index = index;
        this.rapdu = rapdu;
        this.sw = sw;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRapdu() {
        return rapdu;
    }

    public void setRapdu(String rapdu) {
        this.rapdu = rapdu;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }
}
