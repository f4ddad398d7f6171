package com.obdevo.xbplayer.bean.columns;

/**
 * Column names for the smb_device table.
 */
public class CommonColumns$SMB {
        final CommonColumns owner;

        public static final String ID = "id";
        public static final String DEVICE_NAME = "device";
        public static final String IP = "ip";
        public static final String USER = "user";
        /**
         * This column name is used by the smb_device table mapping.
         */
        public static final String PASSWORD = "password";
        public static final String NEED_AUTH = "need_auth";
        
        public CommonColumns$SMB(CommonColumns columns) {
            owner = columns;
        }
    }
