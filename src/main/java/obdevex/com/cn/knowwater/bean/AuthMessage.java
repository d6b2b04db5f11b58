package obdevex.com.cn.knowwater.bean;

/**
 * Reply of member/application/submit: content is the text shown to the member.
 */
public class AuthMessage {
    /**
     * Null if the reply has no content field.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
