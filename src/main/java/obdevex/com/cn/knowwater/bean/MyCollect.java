/*
 * Gson model of a member's collections. data holds a page whose content list has one entry per
 * collection, and each entry wraps the collected article with its id, intro, author and image. An
 * article is reached as getData().getContent().get(i).getArticle().
 */
package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of member/myAttention: the articles a member collected.
 */
public class MyCollect {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page of collections.
     */
    public static class DataBean {
        /**
         * null when the reply has no content array, since Gson leaves an absent list unset rather
         * than empty.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One collection.
         */
        public static class ContentBean {
            private ArticleBean article;

            public ArticleBean getArticle() {
                return article;
            }

            /**
             * The collected article: image is a full URL.
             */
            public static class ArticleBean {
                /**
                 * An int, so it reads 0 when the key is absent.
                 */
                private int id;
                private String intro;
                private String author;
                private String image;

                public int getId() {
                    return id;
                }

                public String getIntro() {
                    return intro;
                }

                public String getAuthor() {
                    return author;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
