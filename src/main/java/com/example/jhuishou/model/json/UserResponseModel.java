/*
 * Wraps one user record under find, whose fields are all strings as the reply sent them, with
 * setters only for the hreal pair and wx_certify.
 */
package com.example.jhuishou.model.json;

/**
 * The answer to getuser: the user under find.
 */
public class UserResponseModel {
    private FindBean find;

    public FindBean getFind() {
        return find;
    }

    public static class FindBean {
        /**
         * Identity and avatar address, used as given.
         */
        private String uid;
        private String avatar;
        /**
         * income, promote_income and credit2 are amounts held as text; parse them before adding or
         * comparing.
         */
        private String income;
        private String promote_income;
        private String credit2;
        /**
         * A count kept as text, so convert it before numeric checks.
         */
        private String msg_count;
        /**
         * The mreal and hreal fields each pair a name with an id card number.
         */
        private String mreal_realname;
        private String mreal_idcard;
        private String hreal_realname;
        private String hreal_idcard;
        /**
         * wx_certify and alipay_certify are string flags, compared by their text.
         */
        private String wx_certify;
        private String alipay_certify;
        /**
         * The zfb, yl and wx fields give the account, and for zfb and yl also the name, stored for
         * each payout method.
         */
        private String zfb_account;
        private String zfb_name;
        private String yl_account;
        private String yl_name;
        private String wx_account;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIncome() {
            return income;
        }

        public String getPromote_income() {
            return promote_income;
        }

        public String getCredit2() {
            return credit2;
        }

        public String getMsg_count() {
            return msg_count;
        }

        public String getMreal_realname() {
            return mreal_realname;
        }

        public String getMreal_idcard() {
            return mreal_idcard;
        }

        public String getHreal_realname() {
            return hreal_realname;
        }

        /**
         * These three setters let code update a parsed user in place without fetching it again;
         * every other field changes only by parsing.
         */
        public void setHreal_realname(String hreal_realname) {
            this.hreal_realname = hreal_realname;
        }

        public String getHreal_idcard() {
            return hreal_idcard;
        }

        public void setHreal_idcard(String hreal_idcard) {
            this.hreal_idcard = hreal_idcard;
        }

        public String getWx_certify() {
            return wx_certify;
        }

        public void setWx_certify(String wx_certify) {
            this.wx_certify = wx_certify;
        }

        public String getAlipay_certify() {
            return alipay_certify;
        }

        public String getZfb_account() {
            return zfb_account;
        }

        public String getZfb_name() {
            return zfb_name;
        }

        public String getYl_account() {
            return yl_account;
        }

        public String getYl_name() {
            return yl_name;
        }

        public String getWx_account() {
            return wx_account;
        }
    }
}
