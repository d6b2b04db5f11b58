package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of article/reviewList/{id}: the reviews of one article.
 */
public class CommentJBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page of reviews.
     */
    public static class DataBean {
        /**
         * Null when the reply has no content list.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One review; replyReview holds its replies (never null), memberImage is a path under /app/.
         */
        public static class ContentBean {
            private int id;
            private String content;
            private String modifyDate;
            private String memberName;
            /**
             * A path, not a full URL, so the host must be prefixed before loading.
             */
            private String memberImage;
            /**
             * Same type as a review, so replies carry the same fields and may nest further.
             */
            private List<ContentBean> replyReview;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getMemberImage() {
                return memberImage;
            }

            public List<ContentBean> getReplyReview() {
                return replyReview;
            }
        }
    }
}
