package com.obdevo.xbplayer.business.smb;

import android.net.Uri;
import android.text.TextUtils;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbSession;

/**
 * The connection to one SMB server (its ip and the credentials to use there), and the static
 * helpers for smb:// paths.
 */
public class SmbConnection {
    private static final String SMB_SCHEME = "smb://";

    /**
     * Marks the smb path inside a stream proxy URL: SmbManager.getOpenUrl builds
     * http://127.0.0.1:port/smb_open.ENCODED_SMB_PATH.
     */
    static final String STREAM_PREFIX = "smb_open.";

    /** SMB over TCP, without NetBIOS. */
    static final int SMB_PORT = 445;

    static {
        // Servers are named by ip: no NetBIOS broadcast lookups, and no DFS referrals to other
        // hosts.
        jcifs.Config.setProperty("jcifs.resolveOrder", "DNS");
        // Set in a static block so they are in place before the first SmbFile of this class is
        // made.
        jcifs.Config.setProperty("jcifs.smb.client.dfs.disabled", "true");
    }

    private final String ip;
    private NtlmPasswordAuthentication auth;

    public SmbConnection(String ip, String domain, String user, String password) {
        this.ip = ip;
        setCredentials(domain, user, password);
    }

    /**
     * No user and no password means the anonymous (guest) login; Samba refuses an empty named
     * user.
     */
    public synchronized void setCredentials(String domain, String user, String password) {
        if (TextUtils.isEmpty(user) && TextUtils.isEmpty(password)) {
            // The shared ANONYMOUS object is what withCredentials compares against by identity, so
            // the anonymous login must only ever be set here.
            auth = NtlmPasswordAuthentication.ANONYMOUS;
        } else {
            // Each call makes a new object; an SmbFile made earlier keeps the credentials it was
            // made with.
            auth = new NtlmPasswordAuthentication(domain, user, password);
        }
    }

    /**
     * path with this server's user and password in it (smb://user:password@ip/...), escaped as a
     * URL needs, for a reader that logs in by itself; with the anonymous login path as it is.
     */
    public synchronized String withCredentials(String path) {
        if (auth == NtlmPasswordAuthentication.ANONYMOUS) {
            return path;
        }
        return SMB_SCHEME + Uri.encode(auth.getUsername()) + ":" + Uri.encode(auth.getPassword()) + "@"
                + path.substring(SMB_SCHEME.length());
    }

    public String getRootPath() {
        return SMB_SCHEME + ip + "/";
    }

    /**
     * The file at path with this server's credentials; null for a path jcifs cannot parse.
     */
    public synchronized SmbFile getFile(String path) {
        try {
            return new SmbFile(path, auth);
        } catch (MalformedURLException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Logs in to the server with these credentials; a refused login throws SmbAuthException.
     * (connect() on the server root would not: jcifs then falls back to an anonymous session
     * that is still open.)
     */
    public synchronized void logon() throws IOException {
        // With resolveOrder set to DNS, the ip literal is used as it is.
        SmbSession.logon(UniAddress.getByName(ip), auth);
    }

    /**
     * The entries of a server (its shares) or of a folder; a folder path without its trailing "/"
     * gets one, as jcifs needs.
     */
    public List<SmbFile> listFiles(String path) throws SmbException {
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        SmbFile dir = getFile(path);
        if (dir == null) {
            return null;
        }
        // A fixed-size list backed by the array: callers cannot add or remove entries.
        return Arrays.asList(dir.listFiles());
    }

    /**
     * True when the host accepts a connection on the SMB port within 1.5 seconds.
     */
    public boolean isReachable(String ip) {
        // Probes the ip passed, not this connection's own.
        return probe(ip, 1500);
    }

    static boolean probe(String host, int timeoutMs) {
        // The socket is closed on every path; a refused or timed-out connection gives false.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, SMB_PORT), timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * The server part of an smb:// path ("smb://10.0.0.2/share/a.mkv" gives "10.0.0.2"); a bare
     * ip is returned as it is.
     */
    public static String getIp(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String host = path.startsWith(SMB_SCHEME) ? path.substring(SMB_SCHEME.length()) : path;
        int slash = host.indexOf('/');
        if (slash != -1) {
            host = host.substring(0, slash);
        }
        int at = host.lastIndexOf('@');
        if (at != -1) {
            host = host.substring(at + 1);
        }
        return host;
    }

    /**
     * A list entry for a share, folder or file, with the trailing "/" of shares and folders
     * removed. Administrative shares (names ending in "$", IPC$ among them) give null, and so
     * does an entry whose details cannot be read.
     */
    public static FileInfo toFileInfo(SmbFile smbFile) {
        // jcifs names shares and folders with a trailing "/", so it is stripped before the "$"
        // test ("IPC$/" becomes "IPC$").
        String name = stripSlash(smbFile.getName());
        if (TextUtils.isEmpty(name) || name.endsWith("$")) {
            return null;
        }
        try {
            FileInfo info = new FileInfo();
            info.fileName = name;
            info.filePath = stripSlash(smbFile.getPath());
            info.isDirectory = smbFile.isDirectory();
            info.hidden = smbFile.isHidden();
            // Read access is not checked here; a folder that cannot be opened fails later, when it
            // is listed.
            info.canRead = true;
            info.lastModified = smbFile.lastModified();
            if (info.isDirectory) {
                // Not listed here: 1 stands in so the folder is not shown as empty.
                info.childCount = 1;
            } else {
                info.fileSize = smbFile.length();
            }
            return info;
        } catch (SmbException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The folder holding path, with a trailing "/" ("smb://ip/share/dir/a.mkv" and
     * "smb://ip/share/dir/x/" both give "smb://ip/share/dir/"); the server root is its own parent.
     */
    public static String getParentPath(String path) {
        String p = stripSlash(path);
        int slash = p.lastIndexOf('/');
        if (slash < SMB_SCHEME.length()) {
            return p + "/";
        }
        return p.substring(0, slash + 1);
    }

    /**
     * The smb path inside a stream proxy URL or request path (already decoded), the inverse of
     * SmbManager.getOpenUrl; a string without the proxy's marker is returned as it is.
     */
    public static String toSmbPath(String streamPath) {
        int idx = streamPath.indexOf(STREAM_PREFIX);
        return idx == -1 ? streamPath : streamPath.substring(idx + STREAM_PREFIX.length());
    }

    private static String stripSlash(String path) {
        // Removes at most one trailing "/".
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
