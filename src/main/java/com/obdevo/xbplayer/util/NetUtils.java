package com.obdevo.xbplayer.util;

import java.util.regex.Pattern;

public class NetUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * A dotted IPv4 address, each part 0 to 255.
     */
    public static boolean isValidAddress(String address) {
        // Surrounding whitespace is ignored; a part with a leading zero such as "01" does not
        // match.
        return address != null && IPV4.matcher(address.trim()).matches();
    }
}
