/*
 * Models the article/list reply for a product category in three levels: Product wraps a DataBean
 * page, whose content list holds one ContentBean per article. Each field has only a getter, with
 * no setter or constructor, so the rest of the app reads these values and never changes them.
 */
package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of article/list for a product category.
 */
public class Product {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page of articles.
     */
    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One article: image is a full URL.
         */
        public static class ContentBean {
            /**
             * id, intro and author come back exactly as they arrived. A field absent from the
             * reply keeps its Java default: 0 for id and null for the strings.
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
