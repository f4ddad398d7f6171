/*
 * Finds a thumbnail for a video file and stores its path on the video's saved bean. requestThumb
 * queues a ThumbCheckTask tagged with the path's hash, and the task runs scanFile. For a video
 * name, scanFile loads the bean, from ScanStateManager for smb paths and from MediaLibrary
 * otherwise. If the bean has no thumbnail yet, it looks for an image beside the video whose name
 * contains the cleaned title, then for files over 10 MiB it queries a poster search service. A
 * newly saved thumbnail makes ThumbCheckCallback start a one-second timer, and ThumbPollTask stops
 * it and posts IndexEvent 4 once no tasks remain.
 */
package com.obdevo.xbplayer.business.thumb;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.pushsdk.tv.util.http.HttpClient;
import com.obdevo.pushsdk.tv.util.http.base.HttpResult;
import com.obdevo.pushsdk.tv.util.http.base.types.HttpMethod;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.bean.category.VideoPosterBean;
import com.obdevo.xbplayer.bean.category.VideoPosterBean.PosterItem;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.FileListManager;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.smb.SmbConnection;

import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;

public class ThumbScanBusiness extends TaskManager {

    /**
     * Non-null exactly while polling runs. startPolling creates it and stopPolling cancels it and
     * clears it.
     */
    private Timer timer;
    private FileInfoFilter imageFilter = new ThumbFileFilter(this);
    private HttpClient httpClient = new HttpClient();

    private static final ThumbScanBusiness INSTANCE = new ThumbScanBusiness();

    public static ThumbScanBusiness getInstance() {
        return INSTANCE;
    }

    public void requestThumb(String path) {
        // Null or empty paths are ignored. Requests are keyed by hashCode, so a different path
        // whose hash matches a tracked task is skipped as well.
        if (!TextUtils.isEmpty(path)) {
            try {
                // A request that comes before the first one's task is tracked runs too: cancelling
                // the first could drop the thumbnail it already stored, and with it IndexEvent 4.
                if (!hasTaskWithTag(path.hashCode()))
                    executeTagged(new ThumbCheckTask(this, path), new ThumbCheckCallback(this), path.hashCode(), false);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    private IThumbFileBean loadBean(String path) {
        IThumbFileBean thumbFileBean = null;
        try {
            if (path.startsWith("smb://")) {
                thumbFileBean = ScanStateManager.getInstance().findThumbBean(path);
            } else {
                thumbFileBean = MediaLibrary.getInstance().findThumbBean(path, VideoFileBean.class);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return thumbFileBean;
    }

    private void saveBean(IThumbFileBean thumbFileBean) {
        if (thumbFileBean != null) {
            try {
                // Chooses the store from the bean's own path using the same prefix rule as
                // loadBean, so a bean is saved back where it was loaded from. A failed save is
                // only logged.
                if (thumbFileBean.getFilePath().startsWith("smb://")) {
                    ScanStateManager.getInstance().saveThumbBean(thumbFileBean);
                } else {
                    MediaLibrary.getInstance().saveThumbBean(thumbFileBean, VideoFileBean.class);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Only names with a registered video extension go on to updateThumb. Other names, and any
     * exception, give false, which leaves polling alone.
     */
    final boolean scanFile(String path) {
        try {
            String filename = FileNameUtils.getFileName(path);
            if (FileTypeDetector.isVideoFile(filename))
                return updateThumb(path);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    private boolean updateThumb(String path) {
        IThumbFileBean bean = loadBean(path);
        // A bean that already has a thumbnail path is left untouched and returns false. Only a
        // newly stored path yields true and so starts polling.
        if (bean != null && TextUtils.isEmpty(bean.getThumbPath())) {
            String thumb = findThumbPath(path, bean.getFileSize());
            if (!TextUtils.isEmpty(thumb)) {
                bean.setThumbPath(thumb);
                saveBean(bean);
                Log.e("ThumbScanBusiness", "发现缩略图" + thumb);
                return true;
            }
        }
        return false;
    }

    final void startPolling() {
        if (timer == null) {
            timer = new Timer();
            // First run is immediate, then every 1000 ms.
            timer.schedule(new ThumbPollTask(this), 0, 1000);
        }
    }

    final void stopPolling() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot accept new tasks, so the field is cleared and the next
            // startPolling creates a new one.
            timer = null;
        }
    }

    public String findThumbPath(String path, long fileSize) {
        String img_path = "";
        try {
            img_path = findSiblingThumb(path);
            if (TextUtils.isEmpty(img_path)) {
                // The poster query runs only when no sibling image was found and the file exceeds
                // 10 × 1024 × 1024 = 10,485,760 bytes. An 8 MB file with no sibling image returns
                // "".
                if (fileSize > 10 * 1024 * 1024) {
                    // 加载海报
                    String filename = FileNameUtils.getFileName(path);
                    img_path = fetchPosterUrl(filename);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Any failure, including an smb authentication error, gives "" rather than null.
            img_path = "";
        }
        return img_path;
    }

    /**
     * Lists only images beside the video, in name order, and takes the first whose name contains
     * the cleaned title. An smb hit goes through SmbManager.getOpenUrl before it is returned.
     */
    private String findSiblingThumb(String path) throws jcifs.smb.SmbAuthException {
        if (TextUtils.isEmpty(path)) return "";
        String filename = FileNameUtils.getFileName(path);
        String title = cleanTitle(filename);
        String img_path = "";
        // An empty cleaned title would be contained in every name.
        if (TextUtils.isEmpty(title)) return img_path;
        if (path.startsWith("smb://")) {
            String parent = SmbConnection.getParentPath(path);
            List<FileInfo> files = SmbManager.getInstance().listFiles(parent, SortOrder.name, imageFilter);
            for (FileInfo fileInfo : files) {
                // The match is a case-sensitive substring test, so the title "Movie" does not
                // match "movie.jpg".
                if (fileInfo.fileName.contains(title)) {
                    img_path = SmbManager.getInstance().getOpenUrl(fileInfo.filePath);
                    break;
                }
            }
        } else {
            File parent = new File(path).getParentFile();
            // A bare file name has no parent directory, so nothing is listed and the result stays
            // "".
            if (parent != null) {
                List<FileInfo> files = FileListManager.getInstance().listFiles(parent.getPath(), SortOrder.name, imageFilter, false);
                for (FileInfo fileInfo : files) {
                    if (fileInfo.fileName.contains(title)) {
                        img_path = fileInfo.filePath;
                        break;
                    }
                }
            }
        }
        return img_path;
    }

    private String fetchPosterUrl(String filename) {
        try {
            String title = cleanTitle(filename);
            if (!TextUtils.isEmpty(title)) {
                Log.e("ThumbScanBusiness", "request poster title = " + title);

                // 加载海报
                HttpResult resp = httpClient.execute(HttpMethod.GET, getPosterApiUrl() + Uri.encode(title));
                // Only a 200 response is parsed, and the first poster item's img_url is used.
                // Every failure, including a parse error, falls through to "".
                if (resp != null && resp.getStatusCode() == 200) {
                    VideoPosterBean posterBean = new Gson().fromJson(new InputStreamReader(resp.getContent()), VideoPosterBean.class);
                    if (posterBean != null && posterBean.data != null && posterBean.data.video != null) {
                        List<PosterItem> posters = posterBean.data.video.list;
                        if (posters != null && posters.size() > 0) {
                            // 默认获取第一个
                            return posters.get(0).img_url;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    private String getPosterApiUrl() {
        String url = StatsUtils.getConfigParam("poster_url");
        // The configured "poster_url" wins. When it is null or empty, the built-in search address
        // is used, and the encoded title is appended directly to whichever is used.
        if (TextUtils.isEmpty(url)) {
            url = "http://vibll.tv.uc.cn/mobile/page/search_result/1.1.0?query=";
        }
        return url;
    }

    private String cleanTitle(String filename) {
        // Starting from "The.Matrix.1999.1080p.BluRay.x264", the first pattern cuts from ".1080p"
        // onward; ".1999" survives because a dot, not p, follows its digits. Dots then become
        // spaces, giving "The Matrix 1999". The bracket patterns are greedy and run after that, so
        // "(a) b (c)" loses everything from the first "(" to the last ")". Spaces left behind are
        // not trimmed.
        return FileNameUtils.removeExtension(filename)
                .replaceAll("\\.\\d+?[pP].*$", "")
                .replaceAll("\\.BluRay.*$", "")
                .replaceAll("\\.[xX]\\d+?.*$", "")
                .replace(".", " ")
                .replaceAll("\\(.*\\)", "")
                .replaceAll("\\[.*\\]", "")
                .replaceAll("\\{.*\\}", "");
    }


}
