/*
 * Gson model of one article reply. data holds a single DataBean with the article's text fields,
 * hit count and isAttention flag, each exposed only through a getter.
 */
package obdevex.com.cn.knowwater.bean;

/**
 * Reply of article/info/{id}.
 */
public class ArticalDetails {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One article: content is HTML, image a full URL, articleModifyDate the shown date.
     */
    public static class DataBean {
        private String title;
        private String intro;
        private String image;
        private String author;
        private String articleModifyDate;
        /**
         * An int, so a missing key leaves hits at 0.
         */
        private int hits;
        private String content;
        /**
         * The getter is named getIsAttention. Gson fills fields by their names, so the JSON key
         * must be isAttention.
         */
        private boolean isAttention;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImage() {
            return image;
        }

        public String getAuthor() {
            return author;
        }

        public String getArticleModifyDate() {
            return articleModifyDate;
        }

        public int getHits() {
            return hits;
        }

        public String getContent() {
            return content;
        }

        public boolean getIsAttention() {
            return isAttention;
        }
    }
}
