package obdevex.com.cn.knowwater.bean;

/**
 * Reply of member/addReview: type is "success" or "failure".
 */
public class AddComment {
    /**
     * Set only by Gson; null if the reply has no type.
     */
    private String type;

    public String getType() {
        return type;
    }
}
