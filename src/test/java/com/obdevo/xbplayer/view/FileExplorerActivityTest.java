package com.obdevo.xbplayer.view;

import static com.obdevo.xbplayer.view.VolumeActivityTest.nextStarted;
import static com.obdevo.xbplayer.view.VolumeActivityTest.pressBack;
import static com.obdevo.xbplayer.view.VolumeActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.view.adapter.DetailedFileAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Volume tile → FileExplorerActivity: folders, files, playing, list rows, the settings' rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FileExplorerActivityTest {

    private File root;

    /** A 10-byte file, it and its folder last modified that long ago. */
    private void file(String path, long minutesAgo) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Ten zero bytes, which list mode shows as "10 B".
            out.write(new byte[10]);
        }
        f.setLastModified(System.currentTimeMillis() - minutesAgo * 60000);
        // A folder keeps the age of the last file written into it. Movies ends at 9 minutes and
        // DCIM at 3. Root-level files set the root's own date.
        f.getParentFile().setLastModified(System.currentTimeMillis() - minutesAgo * 60000);
    }

    @Before
    public void storage() throws Exception {
        root = Environment.getExternalStorageDirectory();
        file("Movies/b.mkv", 5);
        file("Movies/a.mp4", 9);
        file("Movies/a.srt", 9);
        file("DCIM/c.avi", 3);
        file(".secret/d.mp4", 1);
        file(".e.mp4", 7);
        file("z.mp3", 4);
        file("notes.txt", 2);
        // A folder with nothing in it, which is never listed.
        new File(root, "Empty").mkdirs();
        VolumeActivityTest.useVolumes(null);
        // View mode 1 gives one-column detail rows. Mode 0 gives the three-column grid.
        settings(false, SortOrder.name, 1);
    }

    @After
    public void defaults() throws Exception {
        // Restored after each test so changed settings do not carry into the next test.
        settings(false, SortOrder.name, 1);
        VolumeActivityTest.forgetVolumes();
    }

    private static void settings(boolean hidden, SortOrder order, int viewMode) {
        AppPreferences.setShowHiddenFiles(hidden);
        AppPreferences.setSortOrder(order);
        AppPreferences.setViewMode(viewMode);
    }

    /** The volume screen's tile opens the explorer at the volume root. */
    private FileExplorerActivity open() throws Exception {
        VolumeActivity volumes = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        settle();
        ((ViewGroup) volumes.findViewById(R.id.container_volume)).getChildAt(0).performClick();
        Intent intent = nextStarted();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        settle();
        return explorer;
    }

    private static GridView grid(FileExplorerActivity explorer) {
        return explorer.findViewById(R.id.file_grid);
    }

    private static List<String> names(FileExplorerActivity explorer) {
        ListAdapter adapter = grid(explorer).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FileInfo) adapter.getItem(i)).fileName);
        }
        return names;
    }

    private static String title(FileExplorerActivity explorer) {
        return ((TextView) explorer.findViewById(R.id.vcp_title_text)).getText().toString();
    }

    private static void click(FileExplorerActivity explorer, String name) throws Exception {
        int i = names(explorer).indexOf(name);
        // The position doubles as the id. The index is -1 when the name is not listed.
        grid(explorer).performItemClick(null, i, i);
        settle();
    }

    @Test
    public void browseFoldersPlayAVideoAndGoBackToTheVolumes() throws Exception {
        FileExplorerActivity explorer = open();
        assertEquals(root.getPath(), title(explorer));
        // Hidden entries, empty folders and unknown types are left out; by name.
        assertEquals(List.of("DCIM", "Movies", "z.mp3"), names(explorer));

        click(explorer, "Movies");
        assertEquals(root.getPath() + "/Movies", title(explorer));
        // a.srt is not listed; only the two videos are.
        assertEquals(List.of("a.mp4", "b.mkv"), names(explorer));

        click(explorer, "b.mkv");
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        PlaybackManager playback = PlaybackManager.getInstance();
        // The playlist holds the folder's two videos. Index 1 is b.mkv, second in name order.
        assertEquals(2, playback.getPlaylist().size());
        assertEquals(1, playback.getIndex());
        assertEquals(new File(root, "Movies/b.mkv").getPath(), playback.getPlayUrl());

        // Back inside a subfolder goes up one level in the same screen.
        pressBack(explorer);
        settle();
        assertEquals(root.getPath(), title(explorer));
        assertEquals(List.of("DCIM", "Movies", "z.mp3"), names(explorer));

        // Up stops at the volume root: Back there returns to the volume list.
        pressBack(explorer);
        assertEquals(VolumeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(explorer.isFinishing());
        // Leaving does not change the title.
        assertEquals(root.getPath(), title(explorer));
    }

    @Test
    public void listModeRowsShowSizeDateAndFolderDescription() throws Exception {
        FileExplorerActivity explorer = open();
        GridView grid = grid(explorer);
        assertTrue(grid.getAdapter() instanceof DetailedFileAdapter);
        assertEquals(1, grid.getNumColumns());
        View movies = grid.getAdapter().getView(names(explorer).indexOf("Movies"), null, grid);
        // A folder row shows its name in the detail line.
        assertEquals("Movies", ((TextView) movies.findViewById(R.id.item_detail)).getText().toString());
        assertEquals(View.VISIBLE, movies.findViewById(R.id.item_detail).getVisibility());
        View song = grid.getAdapter().getView(names(explorer).indexOf("z.mp3"), null, grid);
        TextView size = song.findViewById(R.id.size_label);
        TextView date = song.findViewById(R.id.date_label);
        assertEquals(View.VISIBLE, size.getVisibility());
        assertEquals("10 B", size.getText().toString());
        assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The grid view mode: plain cells, three a row.
        settings(false, SortOrder.name, 0);
        explorer = open();
        assertTrue(!(grid(explorer).getAdapter() instanceof DetailedFileAdapter));
        assertEquals(3, grid(explorer).getNumColumns());
    }

    @Test
    public void hiddenFilesShownWhenSetAndDateOrderPutsNewestFirst() throws Exception {
        settings(true, SortOrder.date, 1);
        FileExplorerActivity explorer = open();
        // Newest first: .secret (1 minute), DCIM (3), z.mp3 (4), .e.mp4 (7), Movies (9). Hidden
        // entries now appear, while notes.txt stays out.
        assertEquals(List.of(".secret", "DCIM", "z.mp3", ".e.mp4", "Movies"), names(explorer));
    }
}
