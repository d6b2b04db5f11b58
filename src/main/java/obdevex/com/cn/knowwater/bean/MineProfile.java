/*
 * Gson model of the member profile reply. data holds one Data object with eleven string fields,
 * read only through getters. Gson fills fields by name, so each field name must match its JSON
 * key.
 */
package obdevex.com.cn.knowwater.bean;

/**
 * Reply of member/edit: the profile shown and edited in MineProfileActivity.
 */
public class MineProfile {
    /**
     * null when the reply has no data object, so chained calls such as getData().getPhone() need
     * data to be present.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The profile: image is the full URL of the avatar, pristinename the nickname.
     */
    public static class Data {
        /**
         * Every field is a String, so a key missing from the JSON makes its getter return null.
         */
        private String image;
        private String phone;
        private String name;
        private String pristinename;
        private String sex;
        private String email;
        private String address;
        private String signature;
        private String work;
        private String position;
        private String workroom;

        public String getImage() {
            return image;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getPristinename() {
            return pristinename;
        }

        public String getSex() {
            return sex;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getSignature() {
            return signature;
        }

        public String getWork() {
            return work;
        }

        public String getPosition() {
            return position;
        }

        public String getWorkroom() {
            return workroom;
        }
    }
}
