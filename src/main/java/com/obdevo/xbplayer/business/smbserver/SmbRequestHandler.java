/*
 * HTTP handler that streams a file from an SMB share and honours a Range header. It maps the
 * request URI to an smb path, resolves the file through the shared connection in SmbManager, and
 * falls back to the last opened path when that file is missing. It answers with the file's bytes
 * as a 200 or 206 entity. Failures map to status codes: 400 for a non-GET method, 404 for no file,
 * 503 for an empty file and 500 for any exception.
 */
package com.obdevo.xbplayer.business.smbserver;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.business.thumb.FileTypeInfo;
import com.obdevo.xbplayer.business.httpserver.ByteRange;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.smb.SmbConnection;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.Preferences;

import java.io.InputStream;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class SmbRequestHandler implements HttpRequestHandler{
    /**
     * 处理smb视频请求 通过smb输入输出流
     * @param request
     * @param response
     * @param httpContext
     */
    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) {
        // Locale.ENGLISH keeps the upper-casing independent of the device language, since a locale
        // such as Turkish maps 'i' differently.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        // Every method other than GET, including HEAD, gets 400.
        if(!method.equals("GET")){
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            return;
        }
        try {

            String uri = request.getRequestLine().getUri();
            // Cut at the first '&' before decoding: an '&' in a file name arrives encoded.
            int idx =uri.indexOf("&");
            if(idx != -1){
                uri = uri.substring(0,idx);
            }
            String f = Uri.decode(uri);
            Log.e("Server", "smb request: " + f);
            String realSmbPath = SmbConnection.toSmbPath(f);
            SmbFile sFile = SmbManager.getInstance().getConnection(realSmbPath).getFile(realSmbPath);
            boolean isExists = false;
            try{
                isExists=sFile.exists();
            }catch (Exception e){
                ErrorLogger.log(e);
                isExists = false;
            }

           // When the saved s_open_file_path is empty, sFile stays the missing file, so the second
           // exists() check answers 404.
           if(!isExists){
               realSmbPath = Preferences.getString("s_open_file_path", "");
               if(!TextUtils.isEmpty(realSmbPath)) {
                   sFile = SmbManager.getInstance().getConnection(realSmbPath).getFile(realSmbPath);
                   Log.e("SmbFileServer", "error path not find"+f);
               }
               if(sFile == null || !sFile.exists()){
                   response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                   return;
               }
           }



            long fLength = sFile.length();
            // An unknown extension is served as a generic binary type rather than refused.
            String mimeType = "application/octet-stream";
            FileTypeInfo typeInfo = FileTypeDetector.findMimeByFileName(realSmbPath);
            if(typeInfo != null){
                mimeType = typeInfo.mimeType;
            }


            final InputStream inputStream = new SmbFileInputStream(sFile);



            // A zero-length file is refused with 503 after its stream is closed.
            if(fLength <= 0 || mimeType.length() <= 0 || inputStream == null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                return;
            }
            response.setHeader("Content-Type", mimeType);
            if (request.getAllHeaders() != null) {
                ByteRange bRange = null;
                Header rangeHeader = request.getFirstHeader("range");
                if (rangeHeader != null && !TextUtils.isEmpty(rangeHeader.getValue())) {
                    Log.e("Server", "request range :" + rangeHeader.getValue());
                    bRange = new ByteRange(rangeHeader.getValue());
                    bRange.length = fLength;
                    // An end past the file's last byte is cut to that byte.
                    if (bRange.end >= fLength) {
                        bRange.end = fLength - 1;
                    }
                }
                // Starts as the whole file. A parsed range narrows it to the bytes from start to
                // end inclusive, or from start to the end of the file when end is -1. For a
                // 1000-byte file, start 200 and end 499 give 300 bytes, and start 200 with end -1
                // gives 800.
                long finallength = fLength;
                if (bRange != null && bRange.isParsed()) {
                    response.setHeader("Content-Range", bRange.toContentRange());
                    Log.e("Server", "response range :" + bRange.toContentRange());
                    if (bRange.end == -1) {
                        finallength = bRange.length - bRange.start;
                    } else {
                        finallength = bRange.end - bRange.start + 1;
                    }
                    if (bRange.start > 0) {
                        // skip moves the stream toward start before the entity wraps it; a short
                        // skip is only logged.
                        long skip = inputStream.skip(bRange.start);
                        if (skip != bRange.start) {
                            //need copy inputStream to outputsteam to skip
                            Log.e("Range skip invalid", "");
                        }
                    }
                    response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
                    // The entity is given the computed length, so the client sees that as the
                    // body's length.
                    InputStreamEntity inputStreamEntity = new InputStreamEntity(inputStream, finallength);

                    response.setEntity(inputStreamEntity);

                } else {
                    response.setStatusCode(HttpStatus.SC_OK);
                    InputStreamEntity inputStreamEntity = new InputStreamEntity(inputStream, finallength);
                    response.setEntity(inputStreamEntity);
                }
            }
        } catch (Exception e) {
            // Any exception after the method check becomes 500 without a body.
            Log.e("http smb 异常" , "");
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
        }
    }
}
