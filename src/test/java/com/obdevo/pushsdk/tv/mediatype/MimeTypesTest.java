package com.obdevo.pushsdk.tv.mediatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MimeTypesTest {

    @Test
    public void findsTypeByLastExtensionOfUrl() {
        // Only the text after the last dot counts, in any case, so dots in the folder and the name
        // are ignored.
        MimeType type = MimeTypes.findByFileName("http://host/dir.v2/Movie.Part1.MP4");
        assertEquals(MimeTypes.TYPE_MP4, type.typeId);
        assertEquals("video/mp4", type.mimeType);
        assertEquals("application/vnd.android.package-archive",
                MimeTypes.findByFileName("app.apk").mimeType);
    }

    @Test
    public void unknownOrMissingExtensionHasNoType() {
        // An unknown extension and a missing extension both give null.
        assertNull(MimeTypes.findByFileName("notes.txt"));
        assertNull(MimeTypes.findByFileName("README"));
    }
}
