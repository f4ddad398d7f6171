package com.obdevo.xbplayer.business.fileinfo;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.obdevo.xbplayer.LocalVideos;
import com.obdevo.xbplayer.bean.InfoBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.xbplayer.db.DaoFactory;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    @Test
    public void comparatorsOrderByNameIgnoringCaseOrNewestFirstOrKeepTheOrder() {
        // Modification times 1, 3 and 2.
        List<FileInfo> files = Arrays.asList(file("b.mp4", 1), file("A.mp4", 3), file("c.mp4", 2));
        // Case is ignored, so "A" sorts before "b".
        assertEquals("[A.mp4, b.mp4, c.mp4]", sorted(files, SortOrder.name));
        // Newest first: A (3), c (2), b (1).
        assertEquals("[A.mp4, c.mp4, b.mp4]", sorted(files, SortOrder.date));
        // none leaves the input order as it is.
        assertEquals("[b.mp4, A.mp4, c.mp4]", sorted(files, SortOrder.none));
    }

    @Test
    public void lanVideosJoinTheGroupsAndTheCountOnlyWithTheSettingOn() throws Exception {
        LocalVideos videos = new LocalVideos();
        long now = System.currentTimeMillis();
        videos.write("Movies/a.mp4", 100, now);
        videos.write("Movies/b.mp4", 100, now);
        // The scan keeps a hidden video while hidden files are shown; the groups never list it.
        videos.write("Movies/.c.mp4", 100, now);
        AppPreferences.setShowHiddenFiles(true);
        videos.scan();
        AppPreferences.setShowHiddenFiles(false);
        // b.mp4 also exists locally in Movies; the expected results show it once and count it
        // once.
        RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class).create(smb("Movies", "b.mp4", 100));
        RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class).create(smb("Shows", "s.mkv", 200));
        try {
            AppPreferences.setSmbEnabled(false);
            // Only the two local videos; the hidden .c.mp4 is left out of both the groups and the
            // count.
            assertEquals("[Movies=[a.mp4, b.mp4]] 2", load());
            AppPreferences.setSmbEnabled(true);
            // 3 is a, b and s: the LAN copy of b.mp4 is not counted again.
            assertEquals("[Movies=[a.mp4, b.mp4], Shows=[s.mkv]] 3", load());
        } finally {
            // Resets the setting and empties the LAN table so the next test starts without these
            // rows.
            AppPreferences.setSmbEnabled(false);
            RemoteDatabaseHelper.getInstance().clearVideoTable();
            videos.close();
        }
    }

    @Test
    public void aTableOfAPlainBeanStoresText() throws Exception {
        LocalVideos videos = new LocalVideos();
        try {
            // The database lives under the volume root, which LocalVideos clears.
            ConnectionSource source = CategoryDatabaseHelper.getInstance(videos.root.getPath()).getConnectionSource();
            Dao<InfoBean, Integer> dao = DaoFactory.createDao(source, DatabaseTableConfig.fromClass(source, InfoBean.class));
            InfoBean info = new InfoBean();
            info.setKey(1);
            info.setSValue("last scan");
            dao.createOrUpdate(info);
            assertEquals("last scan", dao.queryForId(1).getSValue());
        } finally {
            videos.close();
        }
    }

    /** The screen's groups (loadAll) and Home's count (loadVideoCount), as "groups count". */
    private static String load() {
        // Both results arrive through callbacks; the array holds them until waitFor sees both set.
        Object[] result = new Object[2];
        MediaLibrary.getInstance().loadAll(MediaType.Video, SortOrder.name, r -> result[0] = r);
        MediaLibrary.getInstance().loadVideoCount(SortOrder.name, r -> result[1] = r);
        LocalVideos.waitFor(() -> result[0] != null && result[1] != null);
        List<String> groups = new ArrayList<>();
        for (Pair<String, List<FileInfo>> group : (List<Pair<String, List<FileInfo>>>) result[0]) {
            List<String> names = new ArrayList<>();
            group.second.forEach(f -> names.add(f.fileName));
            groups.add(group.first + "=" + names);
        }
        // The count is read from the map under MediaType.Video.
        return groups + " " + ((Map<?, ?>) result[1]).get(MediaType.Video);
    }

    private static SmbVideoBean smb(String bucket, String name, long size) {
        SmbVideoBean bean = new SmbVideoBean();
        bean.setIp("127.0.0.1");
        bean.setBucketName(bucket);
        bean.setFileName(name);
        bean.setFilePath("smb://127.0.0.1/share/" + bucket + "/" + name);
        bean.setFileSize(size);
        return bean;
    }

    private static FileInfo file(String name, long modified) {
        FileInfo info = new FileInfo();
        info.fileName = name;
        info.lastModified = modified;
        return info;
    }

    private static String sorted(List<FileInfo> files, SortOrder order) {
        // A copy, so each order sorts the same input.
        List<FileInfo> copy = new ArrayList<>(files);
        Collections.sort(copy, Comparators.getInstance().forOrder(order));
        List<String> names = new ArrayList<>();
        copy.forEach(f -> names.add(f.fileName));
        return names.toString();
    }
}
