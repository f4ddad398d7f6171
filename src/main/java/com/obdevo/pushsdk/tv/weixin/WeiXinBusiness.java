package com.obdevo.pushsdk.tv.weixin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obdevo.pushsdk.R;
import com.obdevo.pushsdk.common.httpd.Response;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.bean.weixin.WxExtraInfo;
import com.obdevo.pushsdk.tv.bean.weixin.WxIntentData;
import com.obdevo.pushsdk.tv.bean.weixin.WxResInfo;
import com.obdevo.pushsdk.tv.dialog.SilentDownloadDialog;
import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;
import com.obdevo.pushsdk.tv.download.ResultCallback;
import com.obdevo.pushsdk.tv.download.TaskExecutor;
import com.obdevo.pushsdk.tv.event.BusinessRegistry;
import com.obdevo.pushsdk.tv.event.MessageEvent;
import com.obdevo.pushsdk.tv.server.ServerManager;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.FileUtils;
import com.obdevo.pushsdk.tv.util.PackageUtils;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.pushsdk.tv.util.http.HttpClient;
import com.obdevo.pushsdk.tv.util.http.base.HttpResult;
import com.obdevo.pushsdk.tv.util.http.base.types.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * What phones push to the TV: an intent to start (/wx_intent) or an APK to install (/wx_apk).
 * Each push is answered with a WxResInfo JSON.
 */
public class WeiXinBusiness extends TaskExecutor {
    private static final String TAG = "WeiXinBusiness";

    /** MessageEvent names of an APK download; the event's data is the download. */
    public static final String EVENT_DOWNLOAD_START = "download_start";
    public static final String EVENT_DOWNLOAD_PROGRESS = "download_progress";
    public static final String EVENT_DOWNLOAD_FINISH = "download_finish";
    public static final String EVENT_DOWNLOAD_FAILED = "download_failed";

    private static final int TASK_DOWNLOAD = 1;

    private static final WeiXinBusiness instance = new WeiXinBusiness();

    private final Gson gson = new Gson();

    public static WeiXinBusiness getInstance() {
        return instance;
    }

    /**
     * Stand-in: the maker's device registry is not to be had, so the device info is this
     * server's own address and port ("http://host:port", null while the server is not running),
     * read afresh on each call whatever force says.
     */
    public void queryDeviceInfo(boolean force, ResultCallback<String> callback) {
        String info = null;
        try {
            ServerManager server = ServerManager.getInstance();
            if (server.isRunning()) {
                info = server.getBaseUrl();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Log.i(TAG, "device info " + info);
        if (callback != null) {
            callback.onResult(info);
        }
    }

    /**
     * /wx_apk?packUrl=...[&packName=...] (WxIntentData's fields): downloads the APK and installs it.
     */
    public Response handleApkInstall(String uri) {
        Uri u = Uri.parse(uri);
        String packUrl = u.getQueryParameter("packUrl");
        if (TextUtils.isEmpty(packUrl)) {
            return reply(false, "no packUrl");
        }
        if (!downloadApk(packUrl, u.getQueryParameter("packName"))) {
            return reply(false, "no writable volume");
        }
        return reply(true, "downloading");
    }

    /**
     * A POST body holding a WxIntentData JSON.
     */
    public Response handleIntentBytes(byte[] body) {
        WxIntentData data = null;
        try {
            data = gson.fromJson(new String(body, StandardCharsets.UTF_8), WxIntentData.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return handleIntent(data);
    }

    /**
     * /wx_intent?action=...&data=...: the WxIntentData fields as query parameters, values as a
     * JSON list.
     */
    public Response handleIntentUrl(String uri) {
        WxIntentData data = null;
        try {
            Uri u = Uri.parse(uri);
            JsonObject json = new JsonObject();
            for (String name : u.getQueryParameterNames()) {
                String value = u.getQueryParameter(name);
                json.add(name, "values".equals(name) ? JsonParser.parseString(value) : new JsonPrimitive(value));
            }
            data = gson.fromJson(json, WxIntentData.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return handleIntent(data);
    }

    /**
     * Starts the activity, service or broadcast the data describes. A package named by packName
     * that is not installed is downloaded from packUrl and installed instead.
     */
    private Response handleIntent(WxIntentData data) {
        if (data == null) {
            return reply(false, "bad intent data");
        }
        if (!TextUtils.isEmpty(data.packName) && PackageUtils.getPackageInfo(data.packName) == null) {
            if (TextUtils.isEmpty(data.packUrl)) {
                return reply(false, data.packName + " not installed");
            }
            if (!downloadApk(data.packUrl, data.packName)) {
                return reply(false, "no writable volume");
            }
            return reply(true, "downloading " + data.packName);
        }
        try {
            Context context = PushInitializer.appContext;
            Intent intent = buildIntent(data);
            if (data.isService) {
                if (context.startService(intent) == null) {
                    return reply(false, "no such service");
                }
            } else if (data.isBroadcast) {
                context.sendBroadcast(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return reply(true, "ok");
        } catch (Exception e) {
            ErrorLogger.log(e);
            return reply(false, String.valueOf(e.getMessage()));
        }
    }

    /**
     * action, data and type as given; the package is pack (else packName), with act as the class
     * when given; flag is added to the flags; each value becomes a String extra.
     */
    private Intent buildIntent(WxIntentData data) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(data.action)) {
            intent.setAction(data.action);
        }
        intent.setDataAndType(TextUtils.isEmpty(data.data) ? null : Uri.parse(data.data),
                TextUtils.isEmpty(data.type) ? null : data.type);
        String pack = TextUtils.isEmpty(data.pack) ? data.packName : data.pack;
        if (!TextUtils.isEmpty(pack)) {
            if (!TextUtils.isEmpty(data.act)) {
                intent.setClassName(pack, data.act);
            } else {
                intent.setPackage(pack);
            }
        }
        intent.addFlags(data.flag);
        if (data.values != null) {
            for (WxExtraInfo extra : data.values) {
                if (extra != null && extra.name != null) {
                    intent.putExtra(extra.name, extra.value);
                }
            }
        }
        return intent;
    }

    private Response reply(boolean ret, String message) {
        byte[] bytes = gson.toJson(new WxResInfo(ret, message)).getBytes(StandardCharsets.UTF_8);
        Response response = new Response();
        response.setMimeType("application/json; charset=utf-8");
        response.setStatus(200);
        response.setContentLength(bytes.length);
        response.setInputStream(new ByteArrayInputStream(bytes));
        return response;
    }

    /**
     * Queues the download into the download folder of the first writable volume; false when
     * there is none.
     */
    private boolean downloadApk(String packUrl, String packName) {
        String volume = VolumeManager.getWritableVolumePath();
        if (volume == null) {
            return false;
        }
        String name = TextUtils.isEmpty(packName) ? Integer.toHexString(packUrl.hashCode()) : packName;
        String dir = FileUtils.concatPath(volume, android.os.Environment.DIRECTORY_DOWNLOADS);
        DownloadTaskInfo info = new DownloadTaskInfo(packUrl, FileUtils.concatPath(dir, name + ".apk"), name);
        PushInitializer.runOnMainThread(new DownloadStartTask(this, info));
        return true;
    }

    /**
     * Main thread: shows the progress dialog (the download goes on without it if it cannot be
     * shown) and runs the download.
     */
    void startDownload(DownloadTaskInfo info) {
        SilentDownloadDialog dialog = null;
        try {
            Context context = PushInitializer.appContext;
            dialog = SilentDownloadDialog.create(context, context.getString(R.string.pushsdk_downloading, info.name));
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        BusinessRegistry.postEvent(new MessageEvent(EVENT_DOWNLOAD_START, info, false));
        execute(new ApkDownloadProvider(this, info, dialog), new ApkDownloadCallback(this, info, dialog),
                TASK_DOWNLOAD, false);
    }

    /**
     * Pool thread: fetches the file; a failed download leaves no file behind.
     */
    boolean download(DownloadTaskInfo info, SilentDownloadDialog dialog) {
        File file = new File(info.path);
        HttpResult result = null;
        OutputStream out = null;
        boolean done = false;
        try {
            file.getParentFile().mkdirs();
            result = new HttpClient().execute(HttpMethod.GET, info.url);
            if (result.getStatusCode() == 200) {
                long total = result.getContentLength();
                InputStream in = result.getContent();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long count = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    int percent = total > 0 ? (int) (count * 100 / total) : 0;
                    if (percent != info.progress) {
                        info.progress = percent;
                        PushInitializer.runOnMainThread(new DownloadProgressTask(this, info, dialog));
                    }
                }
                done = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (result != null) {
                    result.close();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                done = false;
            }
        }
        if (!done) {
            file.delete();
        }
        return done;
    }

    void onDownloadProgress(DownloadTaskInfo info, SilentDownloadDialog dialog) {
        if (dialog != null) {
            dialog.updateProgress(info.progress);
        }
        BusinessRegistry.postEvent(new MessageEvent(EVENT_DOWNLOAD_PROGRESS, info, false));
    }

    /**
     * Main thread: closes the dialog, reports the outcome and installs a finished download.
     */
    void onDownloadDone(DownloadTaskInfo info, SilentDownloadDialog dialog, boolean success) {
        if (dialog != null) {
            dialog.close();
        }
        if (success) {
            info.progress = 100;
        }
        BusinessRegistry.postEvent(new MessageEvent(success ? EVENT_DOWNLOAD_FINISH : EVENT_DOWNLOAD_FAILED, info, false));
        if (success) {
            PackageUtils.installApk(PushInitializer.appContext, info.path);
        }
    }
}
