/*
 * Singleton that owns one SmbConnection per server ip and runs SMB work for the UI. Listings,
 * logins and saved-user lookups are wrapped in task objects and handed to the inherited execute or
 * executeTagged, and those tasks call back into listFiles, login, tryAutoLogin and findUser. A
 * login with a user name or password is stored through RemoteDatabaseHelper so tryAutoLogin can
 * reuse it, and device auth flags go through SmbDeviceManager. buildStreamResponse serves a file's
 * bytes for the local HTTP URL that getOpenUrl builds.
 */
package com.obdevo.xbplayer.business.smb;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obdevo.pushsdk.common.httpd.Response;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.bean.smb.SmbUserBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.Comparators;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.httpserver.SmbServerManager;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.business.thumb.FileTypeInfo;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SmbManager extends TaskManager {
    private static final String TAG = SmbManager.class.getSimpleName();
    private static final SmbManager INSTANCE = new SmbManager();

    public static SmbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by the ip parsed from a path, so every path on one server shares the same connection
     * and its credentials; access goes through getConnection under the map's lock.
     */
    private final HashMap<String, SmbConnection> connections = new HashMap<String, SmbConnection>();

    private SmbManager() {
    }

    public String getOpenUrl(String path) {
        String openPath = android.net.Uri.encode(path);
        return FileNameUtils.join(SmbServerManager.getInstance().getBaseUrl(), "smb_open."+openPath);
    }

    /**
     * 异步列出smb目录下的文件
     * @param path
     * @param sortOrder
     * @param callback
     */
    public void loadFiles(String path, SortOrder sortOrder,
                           FileInfoFilter filter, ResultCallback<SmbResult> callback) {
        // An empty path returns without running a task, so the callback is never called.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "file path is null");
            return;
        }
        SmbListTask task = new SmbListTask(this, path, sortOrder, filter);
        executeTagged(task, callback, 1, true);
    }

    public boolean isOnline(String ip) {
        SmbConnection connection = getConnection(ip);
        return connection == null ? false : connection.isReachable(ip);
    }

    /**
     * 列出smb目录下的文件
     * @param path
     * @param sortOrder
     */
    public List<FileInfo> listFiles(String path, SortOrder sortOrder, FileInfoFilter filter)
            throws jcifs.smb.SmbAuthException {
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        List<SmbFile> children = null;
        // A path without an ip gives a null connection; the exception that follows is logged below
        // and the empty list is returned.
        try {
            SmbConnection connection = getConnection(path);
            children = connection.listFiles(path);
            if(children != null){
                for(SmbFile smbFile:children){
                    FileInfo fileInfo = SmbConnection.toFileInfo(smbFile);
                    // Entries that toFileInfo cannot convert are dropped before the filter sees
                    // them; a null filter keeps every converted entry.
                    if (fileInfo != null) {
                        if (filter != null) {
                            if (filter.accept(fileInfo)) {
                                fileList.add(fileInfo);
                            }
                        } else {
                            fileList.add(fileInfo);
                        }
                    }
                }
            }
            // Sorting runs only after the loop completes, so a failure part-way returns the
            // entries gathered so far in server order.
            Collections.sort(fileList, Comparators.getInstance().forOrder(sortOrder));
        } catch (jcifs.smb.SmbAuthException e) {
            // Rethrown so SmbListTask can report AuthError; every other exception is only logged.
            throw e;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return fileList;
    }



    /**
     * An smb path with the user and password in use for its server, for the player's subtitle
     * reader; any other path (or null) as it is.
     */
    public String getLoginPath(String path) {
        return path == null || !path.startsWith("smb://") ? path
                : getConnection(path).withCredentials(path);
    }

    /**
     * Lazily creates a connection with empty credentials the first time an ip is seen and returns
     * that same object afterwards. Returns null when no ip can be parsed.
     */
    public SmbConnection getConnection(String path) {
        synchronized (connections) {
            String ip = SmbConnection.getIp(path);
            if (!TextUtils.isEmpty(ip)) {
                SmbConnection connection = connections.get(ip);
                if (connection == null) {
                    connection = new SmbConnection(ip, "", "", "");
                    connections.put(ip, connection);
                }
                return connection;
            }
            return null;
        }
    }

    public Response buildStreamResponse(String f) throws IOException {
        // Cut at the first '&' before decoding: an '&' in a file name arrives encoded.
        int idx =f.indexOf("&");
        if(idx != -1){
            f = f.substring(0,idx);
        }
        f = Uri.decode(f);
        String realSmbPath = SmbConnection.toSmbPath(f);
        SmbFile sFile = SmbManager.getInstance().getConnection(realSmbPath).getFile(realSmbPath);
        // An exists() call that throws is treated the same as a missing file.
        boolean isExists = false;
        try{
            isExists=sFile.exists();
        }catch (Exception e){
            isExists = false;
        }

        if(!isExists){
            // Falls back to the path last saved under s_open_file_path, so a stream URL that no
            // longer resolves still serves that file; with nothing saved the caller gets null.
            realSmbPath = Preferences.getString("s_open_file_path", "");
            if(TextUtils.isEmpty(realSmbPath)){
                Log.e("SmbFileServer", "error path not find"+f);
                return null;
            }
            sFile = SmbManager.getInstance().getConnection(realSmbPath).getFile(realSmbPath);
        }



        long fLength = sFile.length();

        // The MIME type comes from the file name alone; an unknown extension yields null before
        // any stream is opened.
        FileTypeInfo fInfo = FileTypeDetector.findMimeByFileName(realSmbPath);
        if(fInfo == null){
            Log.e("SmbFileServer", "type null "+realSmbPath);
            return null;
        }
        String mimeType = fInfo.mimeType;


        final InputStream inputStream = new SmbFileInputStream(sFile);


        // A response is built only for a non-empty file with a known type, and it then holds the
        // open stream; otherwise the stream is closed here. The whole file is sent with status
        // 200, without range handling.
        if (fLength > 0 && mimeType.length() > 0 && inputStream != null) {
            Log.e(TAG, "produceSmbRequest "+realSmbPath);
            Response rep = new Response();
            rep.setMimeType(mimeType);
            rep.setStatus(200);
            rep.setContentLength(fLength);
            rep.setInputStream(inputStream);
            return rep;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return null;
    }

    /**
     * An empty ip returns without a task, so the callback never fires.
     */
    public void autoConnect(String serverIp, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(serverIp)) {
            Log.e(TAG, "ip is empty");
            return;
        }
        SmbAuthTask task = new SmbAuthTask(this, serverIp);
        execute(task, callback);
    }

    public void clearUsers() {
        RemoteDatabaseHelper.getInstance().clearUserTable();
    }

    public void connect(String username, String password, String serverIp, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(serverIp)) {
            Log.e(TAG, "ip is empty");
            return;
        }
        SmbConnectTask task = new SmbConnectTask(this, username, password, serverIp);
        execute(task, callback);
    }

    /**
     * 连接
     */
    final boolean tryAutoLogin(String serverIp) {
        // Returns false when no user is saved for the ip; otherwise returns the result of a normal
        // login with the saved pair.
        SmbUserBean smbUser = findUser(serverIp);
        if (null != smbUser) {
            return login(smbUser.getUser(), smbUser.getPassword(), serverIp);
        }
        return false;
    }

    public void queryUser(String serverIp, ResultCallback<SmbUserBean> callback) {
        SmbUserQueryTask task = new SmbUserQueryTask(this, serverIp);
        execute(task, callback);
    }

    final SmbUserBean findUser(String serverIp) {
        try {
            Dao<SmbUserBean, String> dao = RemoteDatabaseHelper.getInstance().getDao(SmbUserBean.class);
            // Only the first matching row is used if several share the ip; query errors are logged
            // and give null.
            List<SmbUserBean> beans = dao.queryForEq("ip", serverIp);
            if (null != beans && beans.size() != 0) {
                return beans.get(0);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Puts the credentials on the server's shared connection before the logon, and tries a logon
     * only for an ip that SmbDeviceManager already knows. An anonymous success clears the device's
     * need-auth flag; a success with a user or password sets the flag and stores the pair for
     * tryAutoLogin. A non-auth exception is logged and gives false.
     */
    boolean login(String username, String password, String serverIp) {
        SmbManager smbManager = SmbManager.getInstance();
        SmbConnection connection = smbManager.getConnection(serverIp);
        connection.setCredentials("", username, password);
        boolean auth = false;
        try {
            SmbDeviceManager smbDeviceManager = SmbDeviceManager.getInstance();
            SmbDeviceBean sdevice = smbDeviceManager.findDevice(serverIp);
            if (sdevice != null) {
                try {
                    connection.logon();
                    if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
                        sdevice.setNeedAuth(false);
                    } else {
                        sdevice.setNeedAuth(true);
                        saveUser(serverIp, username, password);
                    }
                } catch (jcifs.smb.SmbAuthException e) {
                    ErrorLogger.log(e);
                    // A refused login does not stay in use: back to the anonymous one.
                    connection.setCredentials("", "", "");
                    auth = false;
                    sdevice.setNeedAuth(true);
                    return auth;
                }
                // Reached only after a successful logon, so the device's updated auth flag is
                // saved just before auth becomes true.
                SmbDeviceManager.getInstance().saveDevice(sdevice);
                auth = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return auth;
    }

    /**
     * 保存用户信息
     */
    private void saveUser(String serverIp, String username, String password) {
        try {

            RemoteDatabaseHelper database = RemoteDatabaseHelper.getInstance();
            Dao<SmbUserBean, String> dao = database.getDao(SmbUserBean.class);
            SmbUserBean bean = new SmbUserBean();
            bean.setIp(serverIp);
            bean.setUser(username);
            bean.setPassword(password);
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

}
