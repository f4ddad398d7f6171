package com.obdevo.xbplayer.bean.columns;

/**
 * Column names for InfoBean; SValue maps to string_value.
 */
public class CommonColumns$Info {
    	final CommonColumns owner;

        public static final String ID = "id";
        public static final String KEY = "key";
    	/**
    	 * Changing these strings renames the columns the beans map to, so existing tables would no
    	 * longer match.
    	 */
    	public static final String LValue = "long_value";
    	public static final String SValue = "string_value";
    	
    	public CommonColumns$Info(CommonColumns columns) {
        	owner = columns;
    	}
    }
