package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of member/application/list: the applications a member can apply for or give feedback on.
 */
public class AppList {
    /**
     * Null when the reply has no data field; Gson leaves missing fields null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One application: image is a full URL; a name may carry an "@" that is not shown.
     */
    public static class DataBean {
        private int id;
        /**
         * Kept exactly as sent, including any "@".
         */
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
