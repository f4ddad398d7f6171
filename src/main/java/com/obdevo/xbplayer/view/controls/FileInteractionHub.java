/*
 * Holds the browsing state of a file list screen (category, root and current path, browse mode and
 * the loaded list) and turns navigation into asynchronous loads. openCategory sets the category
 * and paths and calls reload, which picks a local listing, an SMB listing or a media library
 * query. openItem and navigateUp change the current path and reload the same way. Every load's
 * callback ends in updateFiles, which stores the list, gives the MediaBrowserView a copy and
 * schedules PendingSelectionTask when a file name is waiting. Opening a non-directory builds a
 * playlist from the current list and starts PlayerActivity.
 */
package com.obdevo.xbplayer.view.controls;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.PathResolver;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.util.ToastUtils;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.FileInfoUtils;
import com.obdevo.xbplayer.business.fileinfo.MediaBrowserView;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.fileinfo.FileListManager;
import com.obdevo.xbplayer.business.fileinfo.PathProtocol;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.smb.SmbConnection;
import com.obdevo.xbplayer.business.smb.SmbVideoManager;
import com.obdevo.xbplayer.view.PlayerActivity;
import com.obdevo.xbplayer.view.VolumeActivity;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 中枢
 * 文件处理交互中枢
 */
public class FileInteractionHub {
    /**
     * For File this is a filesystem path and for Lan an SMB path. For Video and Music it is either
     * empty (the category root) or a folder name followed by the local or LAN source label.
     */
    String currentPath;
    private static ArrayList<FileInfo> allFiles = new ArrayList<FileInfo>();
    MediaBrowserView listener;
    private SideMenuItem category = SideMenuItem.File;
    /**
     * The last list given to updateFiles, which may be null. getItem, setSelectedIndex and
     * playVideo index into it, so positions match the view's copy.
     */
    List<FileInfo> fileList = new ArrayList<FileInfo>();
    /**
     * reloadIfPending reloads only while this is true.
     */
    private boolean needsReload;
    private boolean pendingRefresh;
    private BrowseMode browseMode = BrowseMode.Normal;
    private String rootPath, requestedPath;
    /**
     * While this is above zero, updateFiles drops incoming results and sets pendingRefresh
     * instead.
     */
    private int pendingUpdates = 0;
    /**
     * Passed to the local and SMB listings to decide which entries are shown.
     */
    private FileInfoFilter selectionFilter = new VisibleFileFilter(this);//可显示过滤

    public FileInteractionHub(MediaBrowserView view) {
        listener = view;
    }

    /**
     * 获取文件列表排序方式
     */
    private SortOrder getSortOrder() {
        // Media categories at their root are always sorted by name. Everywhere else the sort order
        // comes from the user's preference.
        return isMediaCategory() && isAtRoot() ? SortOrder.name : AppPreferences.getSortOrder();
    }

    /**
     * 重新加载
     */
    public void reload() {
        if (SideMenuItem.File == getCategory()) {
            loadLocalFiles();
        } else if (SideMenuItem.Lan == getCategory()) {
            loadLanRoot();
        } else {
            // In Usb mode a Video or Music category is searched with rootPath as the key instead
            // of being listed through loadFiles.
            if (getBrowseMode() == BrowseMode.Usb) {
                search(rootPath);
            } else {
                loadFiles();
            }
        }
    }

    public void reloadIfPending() {
        if (needsReload) {
            // reload runs before the flag is cleared, so a reload triggered from inside it still
            // sees needsReload true.
            reload();
            needsReload = false;
        }
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        if (category == SideMenuItem.File || category == SideMenuItem.Lan)
            return currentPath;
        else {
            // Video inside a folder gives "<category> - <currentPath>", Video at its root gives
            // just the category text, and Music always gives just the category text.
            return isVideoCategory() ? TextUtils.isEmpty(currentPath) ? category.toString() : category.toString() + " - " + currentPath : category.toString();
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    private void setCurrentPath(String mCurrentPath) {
        this.currentPath = mCurrentPath;
        // Every path change is also saved to preferences under this key.
        Preferences.putString("s_exp_cur_file_path", currentPath);
    }

    public boolean isVideoCategory() {
        return this.category == SideMenuItem.Video;
    }

    public String getRootPath() {
        return rootPath;
    }

    public SideMenuItem getCategory() {
        return this.category;
    }

    public boolean isMediaCategory() {
        return this.category != SideMenuItem.File && this.category != SideMenuItem.Lan;
    }

    public FileInfo getItem(int position) {
        try {
            if (fileList != null) return fileList.get(position);
        } catch (Exception e) {
            // An out-of-range position ends here; the exception is logged and the method returns
            // null.
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * 改变分类
     */
    public void openCategory(SideMenuItem cate, String filePath) {
        // A null category is ignored. requestedPath is kept as the point where Down mode stops
        // climbing in navigateUp; any other category leaves the paths unchanged.
        if (cate != null) {
            this.requestedPath = filePath;
            this.category = cate;
            switch (cate) {
                case Video:
                case Music:
                    // Video and Music open at the category root, with an empty currentPath. The
                    // resolved rootPath only matters as the search key in Usb mode.
                    rootPath = PathResolver.resolveRoot(filePath);
                    setCurrentPath("");
                    break;
                case File:
                    rootPath = PathResolver.resolveRoot(filePath);
                    setCurrentPath(filePath);
                    break;
                case Lan:
                    rootPath = SmbManager.getInstance().getConnection(filePath).getRootPath();
                    setCurrentPath(rootPath);
                    break;
            }
            reload();
        }
    }

    private void loadLanRoot() {
        requestLanFiles(true);
    }

    /**
     * promptAuth true lets an auth error open the login check. The retry after confirmation passes
     * false.
     */
    void requestLanFiles(boolean promptAuth) {
        SmbManager.getInstance().loadFiles(currentPath, getSortOrder(), selectionFilter, new ConnectionResultCallback(this, promptAuth));
    }

    /**
     * Steps back one level first, so the list leaves the folder that refused access, then shows a
     * toast.
     */
    final void onAuthFailed() {
        navigateUp();
        ToastUtils.show(R.string.message_auth_error);
    }

    public void loadLocalFiles() {
        FileListManager.getInstance().loadFilesAsync(currentPath, getSortOrder(), selectionFilter, new ListRefreshCallback(this));
    }

    /**
     * Returns null for File and Lan, so search and loadFiles do nothing for those categories.
     */
    public MediaType toMediaType(SideMenuItem cate) {
        MediaType result = null;
        switch (cate) {
            case Music:
                result = MediaType.Audio;
                break;
            case Video:
                result = MediaType.Video;
                break;
        }
        return result;
    }

    /**
     * U盘搜索
     */
    public void search(String key) {
        MediaType type = toMediaType(getCategory());
        if (type != null) {
            MediaLibrary.getInstance().loadCategory(type, getSortOrder(), key, new ListReloadCallback(this));
        }
    }

    /**
     * 加载文件列表
     */
    public void loadFiles() {
        MediaType type = toMediaType(getCategory());
        if (type != null) {
            if (!isVideoCategory() || getBrowseMode() == BrowseMode.Usb) {
                // Other categories don't have hierarchical folders.
                MediaLibrary.getInstance().loadCategory(type, SortOrder.date, null, new ListSetCallback(this));
            } else if (isAtRoot()) {

                // At the Video root the query returns the folder entries, which are sorted by name
                // because of getSortOrder.
                MediaLibrary.getInstance().loadByQuery(type, getSortOrder(), null, new ListDeferredCallback(this));
            } else {
                ResultCallback<List<FileInfo>> updateCallback = new ListUpdateCallback(this);
                String displayPath = currentPath;
                boolean isSmb = false;
                if (!TextUtils.isEmpty(displayPath)) {
                    String lanHint = GlobalApplication.appContext.getString(R.string.source_lan);
                    // The path must be strictly longer than the label. For example, currentPath
                    // "Movies" plus the LAN label gives displayPath "Movies", while a path that is
                    // only the label is not treated as SMB.
                    isSmb = lanHint.length() < currentPath.length() && displayPath.endsWith(lanHint);
                    if (isSmb)
                        displayPath = displayPath.substring(0, currentPath.length() - lanHint.length());
                }
                if (isSmb) {// SMB网络视频
                    SmbVideoManager.getInstance().loadVideos(type, getSortOrder(), new String[]{displayPath}, true, updateCallback);
                } else {// 本地视频
                    if (!TextUtils.isEmpty(displayPath)) {
                        String localHint = GlobalApplication.appContext.getString(R.string.source_local);
                        // The same stripping is applied for the local label before the library
                        // lists that folder.
                        if (localHint.length() < currentPath.length() && displayPath.endsWith(localHint)) {
                            displayPath = displayPath.substring(0, currentPath.length() - localHint.length());
                        }
                    }
                    MediaLibrary.getInstance().loadFiles(type, getSortOrder(), new String[]{displayPath}, true, updateCallback);
                }
            }
        }
    }

    public boolean isAtRoot() {
        return isMediaCategory() && TextUtils.isEmpty(currentPath);
    }

    public void setSelectedIndex(int selectedIndex) {
        if (fileList != null) {
            for (FileInfo fi : fileList) {
                fi.selected = false;
            }
            // An index out of range, such as -1, clears every selection and selects nothing.
            if (selectedIndex >= 0 && selectedIndex < fileList.size()) {
                fileList.get(selectedIndex).selected = true;
            }
        }
    }

    public void openItem(int position) {
        FileInfo fi = getItem(position);
        if (null == fi) {
            Log.e("currentSelectFile", "file does not exist on position:" + position);
            return;
        }

        if (!fi.isDirectory) {
            StatsUtils.report(this, "open_file", "file_type", fi.fileName, fi.isDirectory);
            playItem(fi);
        } else {
            // In Video the folder name plus a source label becomes the whole path. That is one
            // level, not a nested path, and loadFiles later strips the label to choose between an
            // SMB and a local load.
            if (isVideoCategory()) {
                boolean isSmb = false;
                String sourceHint = "";
                if (getCategory() == SideMenuItem.Video) {
                    isSmb = FileInfoUtils.getProtocol(fi.filePath) == PathProtocol.SMB;
                    sourceHint = GlobalApplication.appContext.getString(isSmb ? R.string.source_lan : R.string.source_local);
                }
                setCurrentPath(fi.fileName + sourceHint);
                loadFiles();
            } else {
                // Any other category appends the name through joinPath, then loads from SMB for
                // Lan or from the local filesystem otherwise.
                setCurrentPath(joinPath(currentPath, fi.fileName));
                if(SideMenuItem.Lan == getCategory()) {
                    loadLanRoot();
                } else {
                    loadLocalFiles();
                }
            }
            // The refresh is requested right after the load starts, before its results arrive
            // through updateFiles.
            this.listener.refresh();

        }
    }

    /**
     * 视频播放
     */
    private void playVideo(FileInfo fi) {
        if (fileList != null && fileList.size() > 0) {
            // Generate a playlist from files.
            List<VideoBean> episodes = new ArrayList<>();
            // This is the position of fi among files only, not in fileList. For example, with
            // [dirA, f1, f2] and fi f2, the episodes are [f1, f2] and selectedIndex is 1.
            int selectedIndex = -1;

            for (int i = 0; i < fileList.size(); i++) {
                FileInfo curFi = fileList.get(i);
                if (!curFi.isDirectory) {
                    VideoBean item = new VideoBean();
                    String playUrl = curFi.filePath;
                    if (playUrl.startsWith("smb://")) playUrl = SmbManager.getInstance().getOpenUrl(playUrl);
                    item.setPlayUrl(playUrl);
                    item.setTitle(FileNameUtils.removeExtension(curFi.fileName));
                    // fi is matched by identity, so it must be the exact object taken from
                    // fileList.
                    if (curFi == fi) selectedIndex = episodes.size();

                    episodes.add(item);
                }
            }

            // Nothing plays if fi is not in the current list.
            if (episodes.size() > 0 && selectedIndex > -1) {
                try {
                    PlaybackManager.getInstance().setPlaylist(selectedIndex, episodes);
                    Intent intent = new Intent(GlobalApplication.appContext, PlayerActivity.class);
                    listener.getActivity().startActivity(intent);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }


    private void playItem(FileInfo fi) {
        playVideo(fi);
    }

    private String joinPath(String path, String name) {
        return category == SideMenuItem.Lan ? path + name + File.separator : path + File.separator + name;
    }

    /**
     * Returns true when the back step was handled here. It returns false in Usb mode, for Music,
     * at the Video root and at the Lan root.
     */
    public boolean navigateUp() {
        boolean result = false;
        if (browseMode == BrowseMode.Usb) {

        } else if (browseMode == BrowseMode.Down) {
            if (!currentPath.equals(requestedPath)) {
                setCurrentPath(new File(currentPath).getParent());
                listener.refresh();
                loadLocalFiles();
                result = true;
            }
        } else if (getCategory() == SideMenuItem.File) {
            // At the File root the screen is left for VolumeActivity, and the current activity
            // finishes.
            if (TextUtils.isEmpty(currentPath) || getRootPath().equals(currentPath)) {
                try {
                    Intent intent = new Intent(listener.getActivity(), VolumeActivity.class);
                    listener.getActivity().startActivity(intent);
                    listener.getActivity().finish();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else {
                setCurrentPath(new File(currentPath).getParent());
                listener.refresh();
                loadLocalFiles();
            }
            result = true;
        } else if (isVideoCategory() && !isAtRoot()) {
            setCurrentPath("");
            listener.refresh();
            loadFiles();
            result = true;
        } else if (SideMenuItem.Lan == getCategory() && !TextUtils.isEmpty(currentPath) && !getRootPath().equals(currentPath)) {
            // Lan climbs one SMB level at a time until it reaches rootPath.
            setCurrentPath(SmbConnection.getParentPath(currentPath));
            listener.refresh();
            loadLanRoot();
            result = true;
        }
        return result;
    }

    public void onResume() {

    }

    public BrowseMode getBrowseMode() {
        return this.browseMode;
    }

    public void setBrowseMode(BrowseMode mode) {
        if (this.browseMode != mode) {
            browseMode = mode;
        }
    }

    /**
     * 加载数据信息
     */
    void updateFiles(List<FileInfo> media) {
        // A deferred result is discarded, not queued; only the pendingRefresh flag remembers it.
        if (isUpdateDeferred()) {
            pendingRefresh = true;
            Log.e("FileInteractionHub", "数据版本delay，需要更新");
            return;
        }
        this.fileList = media;
        if (this.listener != null) {
            // The view gets its own copy, or an empty list for null, while fileList keeps the
            // original, which may be null.
            this.listener.showMedia(media == null ? new ArrayList<FileInfo>() : new ArrayList<FileInfo>(media));
            selectPendingFile();
        }
    }

    public boolean isUpdateDeferred() {
        return this.pendingUpdates > 0;
    }

    private void selectPendingFile() {
        if (!TextUtils.isEmpty(pendingSelectPath)) {
            // new Handler() binds to the calling thread's Looper, so updateFiles must run on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            // The 50 ms delay gives the view time to apply the new list before a row is selected
            // in it.
            handler.postDelayed(new PendingSelectionTask(this), 50);
        }
    }

    /**
     * Holds a file name, compared with FileInfo.fileName rather than a full path.
     * PendingSelectionTask clears it after one attempt.
     */
    String pendingSelectPath;



}
