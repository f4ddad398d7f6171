/*
 * Parses a byte-range header value into start, end and total length, and formats it back as a
 * Content-Range value. The constructor splits the text on space, equals, dash and slash and reads
 * the second, third and fourth pieces; toContentRange builds the reply text from the resulting
 * fields.
 */
package com.obdevo.xbplayer.business.httpserver;

import android.text.TextUtils;

public final class ByteRange {
    public long start;
    /**
     * -1 marks a range whose end was not given.
     */
    public long end = -1;
    public long length;
    private boolean parsed;

    public ByteRange(String range) {
        if (!TextUtils.isEmpty(range)) {
            try {
                // For "bytes 0-499/1234" the pieces are bytes, 0, 499 and 1234; for "bytes=100-"
                // split drops the trailing empty piece, leaving only bytes and 100. A bad number
                // stops parsing, but fields read before it keep their values.
                String[] ranges = range.split(" |=|-|/");
                if (2 <= ranges.length && !TextUtils.isEmpty(ranges[1])) {
                    this.start = Long.parseLong(ranges[1]);
                    parsed = true;
                }
                if (3 <= ranges.length && !TextUtils.isEmpty(ranges[2])) {
                    this.end = Long.parseLong(ranges[2]);
                    parsed = true;
                }
                if (4 <= ranges.length && !TextUtils.isEmpty(ranges[3])) {
                    length = Long.parseLong(ranges[3]);
                    parsed = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isParsed() {
        return parsed;
    }

    public String toContentRange(){
        //bytes 0-0/* or bytes start-end/length
        String contentRange = "bytes 0-0/*";
        if(end != 0 && length != 0){
            String sizeString = length > 0 ? Long.toString(length) : "*";
            if(end == -1){
                contentRange = "bytes " + start + "-" + (length - 1)+"/"+sizeString;
            }else {
                contentRange = "bytes " + start+"-"+end+"/"+sizeString;
            }
        }
        return contentRange;
    }
}
