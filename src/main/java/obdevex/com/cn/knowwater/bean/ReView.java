package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of member/myReview: type is "success" or "failure", content says why it failed.
 */
public class ReView {
    private String type;
    private String content;
    /**
     * Read data only when type is "success"; a failure reply gives its reason in content instead.
     */
    private DataBean data;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The page of the member's reviews.
     */
    public static class DataBean {
        private List<ReplyComment> content;

        public List<ReplyComment> getContent() {
            return content;
        }
    }
}
