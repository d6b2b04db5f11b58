package obdevex.com.cn.knowwater.bean;

/**
 * Reply of member/info.
 */
public class MinePage {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The member: image is the full URL of the avatar.
     */
    public static class DataBean {
        /**
         * A full URL, so it loads without a prefix.
         */
        private String image;

        public String getImage() {
            return image;
        }
    }
}
