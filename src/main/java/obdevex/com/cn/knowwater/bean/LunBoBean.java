package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of ad/list: the ads of one flag.
 */
public class LunBoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ad: path is its picture under /app/.
     */
    public static class DataBean {
        /**
         * Relative, so the server base must be prefixed before loading.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
