package obdevex.com.cn.knowwater.bean;

/**
 * The plain reply of the user socket server: result is "success" or "failure", msg says why.
 */
public class SocketDefault {
    /**
     * Only "success" means success; for anything else, msg gives the reason.
     */
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
