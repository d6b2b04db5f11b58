package obdevex.com.cn.knowwater.bean;

/**
 * Outcome of a MyHttpRequst: success when the server answered with a body, and the body text
 * (or the failure message).
 */
public class HttpResult {
    /**
     * When false, result holds the failure message, not a body.
     */
    private boolean success;
    private String result;

    public HttpResult(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
