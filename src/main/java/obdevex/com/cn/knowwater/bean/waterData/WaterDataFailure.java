package obdevex.com.cn.knowwater.bean.waterData;

/**
 * A failed water server reply; msg says why.
 */
public class WaterDataFailure {
    /**
     * The only field read from a failed reply; show it as the reason.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
