package com.obdevo.xbplayer.business.player;

import android.net.Uri;
import android.util.Xml;

import com.obdevo.xbplayer.util.StatsUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Request and answer of a video site. The site's address is the setting "<source>_url" (online
 * configuration, e.g. "toutiao_url"); the video id is appended to it, encoded. The answer is XML
 * whose first url element holds the stream URL, e.g. {@code <video><url>http://...</url></video>}.
 */
public class VideoUrlDecoder {

	private final String baseUrl;

	public VideoUrlDecoder(String source) {
		String url = StatsUtils.getConfigParam(source + "_url");
		// A missing setting leaves the base empty, so the request URL is then the encoded id
		// alone.
		baseUrl = (url == null) ? "" : url;
	}

	public String getRequestUrl(String vid) {
		// Uri.encode escapes reserved characters, so an id such as "a/b" is sent as "a%2Fb", one
		// piece of the path or query.
		return baseUrl + Uri.encode(vid);
	}

	/**
	 * Throws when the answer is not XML or has no non-empty url element.
	 */
	public String parseVideoUrl(String body) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(body));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
				// nextText throws XmlPullParserException when the url element holds child tags
				// rather than plain text.
				String url = parser.nextText().trim();
				// An empty or blank url element is skipped and the search goes on to the next one.
				if (url.length() > 0) {
					return url;
				}
			}
		}
		throw new IOException("no video url in answer");
	}
}
