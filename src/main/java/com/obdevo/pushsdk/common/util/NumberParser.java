/*
 * Parses a decimal long. Null or malformed text is logged and yields 0, so 0 also signals failure.
 */
package com.obdevo.pushsdk.common.util;

/**
 * Number Parser support.
 */

public final class NumberParser
{
    public static final long parseLong(String s)
    {
        try {
            return Long.parseLong(s);
        }
        catch (Exception e) {
        	Logger.logException(e);
            return 0;
        }
    }

}
