package obdevex.com.cn.knowwater.bean;

/**
 * Reply of login/submit.
 */
public class LoginResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The member: id and session go with every member request; pristinename is the nickname.
     */
    public static class DataBean {
        /**
         * LoginActivity saves it as text, as id + "".
         */
        private int id;
        /**
         * LoginActivity saves it under SERVER_VALUE.
         */
        private String session;
        private String pristinename;

        public int getId() {
            return id;
        }

        public String getSession() {
            return session;
        }

        public String getPristinename() {
            return pristinename;
        }
    }
}
