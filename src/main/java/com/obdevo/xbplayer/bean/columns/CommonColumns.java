/*
 * Holds column-name constants for the SMB device table and the category_info table, which the
 * SmbDeviceBean and InfoBean annotations use. The nested classes need a CommonColumns instance
 * only to be constructed, since their constants are static.
 */
package com.obdevo.xbplayer.bean.columns;

/**
 * Container of the column-name holder classes, which take it as their owner.
 */
public class CommonColumns {

    public static class SMB {
        final CommonColumns owner;

        /**
         * Each value here is a stored column name, so changing one renames a database column that
         * existing databases will not match.
         */
        public static final String ID = "id";
        public static final String DEVICE_NAME = "device";
        public static final String IP = "ip";
        public static final String USER = "user";
        public static final String PASSWORD = "password";
        public static final String NEED_AUTH = "need_auth";

        public SMB(CommonColumns columns) {
            owner = columns;
        }
    }

    public static class Info {
        final CommonColumns owner;

        public static final String ID = "id";
        public static final String KEY = "key";
        public static final String LValue = "long_value";
        public static final String SValue = "string_value";

        public Info(CommonColumns columns) {
            owner = columns;
        }
    }
}
