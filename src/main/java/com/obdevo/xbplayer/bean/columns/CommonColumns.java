package com.obdevo.xbplayer.bean.columns;

/**
 * Holder of the column-name classes shared by the beans.
 */
public class CommonColumns {

    /**
     * Column names for the smb_device table.
     */
    public static class SMB {
        public static final String ID = "id";
        public static final String DEVICE_NAME = "device";
        public static final String IP = "ip";
        public static final String USER = "user";
        /**
         * This column name is used by the smb_device table mapping.
         */
        public static final String PASSWORD = "password";
        public static final String NEED_AUTH = "need_auth";
    }

    /**
     * Column names for InfoBean; SValue maps to string_value.
     */
    public static class Info {
        public static final String ID = "id";
        public static final String KEY = "key";
        /**
         * Changing these strings renames the columns the beans map to, so existing tables would no
         * longer match.
         */
        public static final String LValue = "long_value";
        public static final String SValue = "string_value";
    }
}
