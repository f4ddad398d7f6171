/*
 * Resolves videos whose source name is toutiao. VideoUrlDecoder builds a request URL from the
 * video id, HttpClient downloads the response, and the decoder turns the response text into a URL,
 * returned as a single High-quality source. An empty id, a non-200 status or any exception leaves
 * success false with no sources, so ResolveUrlTask falls back to the play URL.
 */
package com.obdevo.xbplayer.business.player;

import android.text.TextUtils;
import android.util.Log;

import com.obdevo.pushsdk.tv.util.http.HttpClient;
import com.obdevo.pushsdk.tv.util.http.base.HttpResult;
import com.obdevo.pushsdk.tv.util.http.base.types.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TouTiaoResolver extends VideoResolver {

	@Override
	public String getSourceName() {
		return "toutiao";
	}

	@Override
	public ResolveResult resolve(String videoId, String playUrl) {

		ResolveResult result = new ResolveResult();
		result.success = false;

		if (TextUtils.isEmpty(videoId))
			return result;
		
		VideoUrlDecoder decoder = new VideoUrlDecoder(getSourceName());
		String remoteXMLURL = decoder.getRequestUrl(videoId);
		HttpClient httpClient = new HttpClient();
		HttpResult resp = null;
		
		try {
			resp = httpClient.execute(HttpMethod.GET, 
					remoteXMLURL);
			if (200 == resp.getStatusCode()) {
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len = -1;
				// Reads the whole body into memory in 1024-byte chunks before it is decoded as
				// UTF-8.
				while ((len = resp.getContent().read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] videoInfoXML = bos.toByteArray();
				String url = decoder.parseVideoUrl(new String(videoInfoXML, "utf-8"));
						
				ResolvedSource src = new ResolvedSource();
				src.qualities = new QualityUrl[1];
				src.qualities[0] = new QualityUrl(Quality.High, url);
				result.sources.add(src);
				result.success = true;
			}
		} catch (Exception e) {
			Log.e("TouTiaoVideoResolver", "优酷视频数据解析失败");
		} finally {
			// The response is closed whether or not reading succeeded; a failure to close is only
			// logged.
			try {
				if (resp != null)
					resp.close();
			} catch (IOException e) {
				Log.e("TouTiaoVideoResolver", "关闭网络流失败");
			}
		}
		
		return result;
	}
}
