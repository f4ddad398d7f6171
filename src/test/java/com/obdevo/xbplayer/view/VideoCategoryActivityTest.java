package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.obdevo.xbplayer.LocalVideos;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.xbplayer.util.PathInfo;
import com.obdevo.xbplayer.view.component.HorizontalListView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Local videos from the start: the scan BackgroundService runs, Home's count, the Video tile's
 * buckets, the "All" grid and the thumbnails of the cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoCategoryActivityTest {

    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * One clock for the whole test keeps the today, three-day and twenty-day buckets consistent.
     */
    private final long now = System.currentTimeMillis();
    private final List<ActivityController<?>> shown = new ArrayList<>();
    private LocalVideos videos;
    private VideoCategoryActivity screen;
    /**
     * Boolean, so null means event index 3 never arrived.
     */
    private Boolean spinnerAtScanStart;

    @Before
    public void putVideosOnStorage() throws Exception {
        videos = new LocalVideos();
        AppPreferences.setSortOrder(SortOrder.name);
        // Movies 7 (now), six 6 (3 days old), clips 5 (20 days old): 18 videos.
        for (int i = 0; i < 7; i++) {
            videos.write("Movies/m" + i + ".mp4", 100, now);
        }
        for (int i = 0; i < 6; i++) {
            videos.write("six/s" + i + ".mkv", 100, now - 3 * DAY);
        }
        for (int i = 0; i < 5; i++) {
            videos.write("clips/c" + i + ".avi", 100, now - 20 * DAY);
        }
        // The hidden folder and the .txt file must be left out of the 18.
        videos.write(".hidden/h.mp4", 100, now);
        videos.write("Movies/notes.txt", 100, now);
    }

    @After
    public void close() {
        for (ActivityController<?> c : shown) {
            c.pause().stop().destroy();
        }
        videos.close();
    }

    @Test
    public void startScansStorageAndHomeCountsVideos() throws Exception {
        open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), StartupActivity.class.getName()));
        // An array so the lambda can assign to it.
        Intent[] home = new Intent[1];
        List<String> requests = new ArrayList<>();
        LocalVideos.waitFor(() -> requests.addAll(videos.startRequested("1")));
        assertEquals(Arrays.asList("1"), requests);
        LocalVideos.waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        LocalVideos.waitFor(() -> videos.events.contains("2"));
        assertEquals(Arrays.asList("3s", "2"), videos.events);

        // The table name carries the storage volume: "VIDEO_" plus its storage id.
        long volume = new PathInfo(videos.root).getStorageId();
        Dao<VideoFileBean, Integer> table = CategoryDatabaseHelper.getInstance(videos.root.getPath())
                .getCategoryDao(VideoFileBean.class, volume).getDao();
        assertEquals("VIDEO_" + volume, ((BaseDaoImpl<?, ?>) table).getTableInfo().getTableName());
        List<String> rows = new ArrayList<>();
        for (VideoFileBean bean : table.queryForAll()) {
            rows.add(bean.getBucketName() + " " + bean.getFilePath());
        }
        // Sorted so the query order does not matter. Uppercase 'M' sorts before 'c' and 's', so
        // Movies comes first and six/s5 last.
        Collections.sort(rows);
        assertEquals(18, rows.size());
        assertEquals("Movies Movies/m0.mp4", rows.get(0));
        assertEquals("six six/s5.mkv", rows.get(17));

        Activity main = open(home[0]);
        TextView tip = main.findViewById(R.id.version);
        // The count is set later, in the background; wait until it starts with 18.
        LocalVideos.waitFor(() -> tip.getText().toString().startsWith("18"));
        assertEquals("18 videos on this device", tip.getText().toString());
    }

    @Test
    public void videoTileShowsBucketsPlaysCardsAndOpensAll() throws Exception {
        videos.scan();
        VideoBean watched = new VideoBean();
        watched.setPlayUrl(new File(videos.root, "Movies/m1.mp4").getPath());
        PlaybackManager.getInstance().setPlaylist(0, Arrays.asList(watched));
        // 40 of 100 on m1 gives the "Watched 40%" label.
        PlaybackManager.getInstance().saveProgress(40, 100);
        Activity main = open(null);
        main.findViewById(R.id.category_video).performClick();
        // Main is taken out of shown, so @After does not pause it a second time.
        shown.remove(0).pause().stop();
        openScreen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Videos", ((TextView) screen.findViewById(R.id.vcp_title_text)).getText().toString());
        // Buckets are ordered ignoring case. Movies shows 6 of its 7 cards. A row of 5 has no All
        // footer; a row of 6 has one.
        assertEquals("clips 5 items, 5 cards | Movies 7 items, 6 cards, All | six 6 items, 6 cards, All", rows());

        HorizontalListView movies = row(1);
        assertEquals("Watched 40%", ((TextView) movies.getContentViews().get(1).findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.GONE, movies.getContentViews().get(2).findViewById(R.id.progress_container).getVisibility());
        // Card 2 plays the whole bucket of 7, starting at index 2.
        movies.getContentViews().get(2).performClick();
        assertStarted(PlayerActivity.class);
        assertEquals(2, PlaybackManager.getInstance().getIndex());
        assertEquals(7, PlaybackManager.getInstance().getPlaylist().size());
        assertEquals(new File(videos.root, "Movies/m2.mp4").getPath(), PlaybackManager.getInstance().getPlayUrl());

        movies.getFooterView().performClick();
        Activity all = open(assertStarted(VideoAllActivity.class));
        GridView grid = all.findViewById(R.id.videos_grid);
        TextView title = all.findViewById(R.id.folder_title);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("All videos", ((TextView) all.findViewById(R.id.vcp_title_text)).getText().toString());
        assertEquals("7 videos", ((TextView) all.findViewById(R.id.vcp_subtitle_text)).getText().toString());
        assertEquals("m0", title.getText().toString());
        // RIGHT moves the grid selection to m1, and the title follows the selection.
        all.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        LocalVideos.idle();
        assertEquals("m1", title.getText().toString());
        shadowOf(grid).performItemClick(grid.getSelectedItemPosition());
        assertStarted(PlayerActivity.class);
        assertEquals(1, PlaybackManager.getInstance().getIndex());
        assertEquals(7, PlaybackManager.getInstance().getPlaylist().size());
    }

    @Test
    public void menuSortsByDateAndRescanDropsGoneFiles() throws Exception {
        videos.scan();
        openScreen(null);
        ListView menu = showMenu();
        // The entry offers the other order: it reads "Sort by date" while sorting by name.
        assertEquals("Sort by date", title(menu, 0));
        assertEquals("Rescan", title(menu, 1));
        shadowOf(menu).performItemClick(0);
        assertEquals(SortOrder.date, AppPreferences.getSortOrder());
        // The 20-day-old bucket is labelled with its date as yyyy-MM-dd.
        String old = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - 20 * DAY));
        LocalVideos.waitFor(() -> rows().startsWith("Today"));
        assertEquals("Today 7 items, 6 cards, All | Recent 6 items, 6 cards, All | " + old + " 5 items, 5 cards", rows());

        menu = showMenu();
        assertEquals("Sort by name", title(menu, 0));
        new File(videos.root, "Movies/m6.mp4").delete();
        new File(videos.root, "clips/c4.avi").delete();
        // Registered to catch IndexEvent during the rescan. Priority -1 runs after subscribers at
        // the default 0.
        TaskPoster.register(this);
        videos.events.clear();
        assertEquals(View.GONE, screen.findViewById(R.id.vcp_time_icon).getVisibility());
        shadowOf(menu).performItemClick(1);
        List<String> requests = new ArrayList<>();
        LocalVideos.waitFor(() -> {
            // Requests starting with "9" are the per-card ones also seen in the thumbnail test;
            // they are dropped.
            videos.startRequested("6").stream().filter(r -> !r.startsWith("9")).forEach(requests::add);
            return requests.contains("8");
        });
        assertEquals(Arrays.asList("6:0", "8"), requests);
        // With m6 and c4 deleted, Today drops to 6 and the old bucket to 4.
        String after = "Today 6 items, 6 cards, All | Recent 6 items, 6 cards, All | " + old + " 4 items, 4 cards";
        LocalVideos.waitFor(() -> rows().equals(after));
        TaskPoster.unregister(this);
        assertEquals(Arrays.asList("3s", "2"), videos.events);
        // The spinner was showing when index 3 arrived, and is gone afterwards.
        assertEquals(Boolean.TRUE, spinnerAtScanStart);
        assertEquals(View.GONE, screen.findViewById(R.id.vcp_time_icon).getVisibility());
        assertEquals(after, rows());

        // Every video is deleted, so the next scan must show the empty view.
        for (String folder : new String[] {"Movies", "six", "clips"}) {
            for (File f : new File(videos.root, folder).listFiles()) {
                f.delete();
            }
        }
        videos.events.clear();
        videos.scan();
        View empty = screen.findViewById(R.id.view_category_empty);
        LocalVideos.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_video_category).getVisibility());
    }

    @Subscribe(priority = -1)
    public void onEvent(IndexEvent event) {
        if (event.getIndex() == 3) {
            spinnerAtScanStart = screen.findViewById(R.id.vcp_time_icon).getVisibility() == View.VISIBLE;
        }
    }

    @Test
    public void cardWithoutThumbnailAsksForOneAndShowsTheImageBesideIt() throws Exception {
        // An 8x6 PNG named after m3 sits beside m3.mp4 and nothing sits beside m2.
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(videos.root, "Movies/m3 cover.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        videos.scan();
        openScreen(null);
        assertTrue(placeholder(3));
        String m2 = "9:" + new File(videos.root, "Movies/m2.mp4");
        String m3 = "9:" + new File(videos.root, "Movies/m3.mp4");
        // Both cards without a thumbnail are asked for one.
        List<String> requests = videos.startRequested(m2, m3);
        assertTrue(requests.contains(m2));
        assertTrue(requests.contains(m3));
        LocalVideos.waitFor(() -> videos.events.contains("4") && !placeholder(3));
        // m3 takes the image beside it; m2 keeps the placeholder.
        assertTrue(!placeholder(3));
        assertTrue(placeholder(2));
    }

    private boolean placeholder(int card) {
        // Card positions are in the Movies row.
        Drawable cover = ((ImageView) row(1).getContentViews().get(card).findViewById(R.id.cover)).getDrawable();
        return shadowOf(cover).getCreatedFromResId() == R.drawable.browser_filetype_unknown_null;
    }

    private Activity open(Intent intent) {
        // A null intent opens MainActivity.
        ActivityController<? extends Activity> c = intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(classOf(intent), intent);
        // Every controller is kept so @After can end it.
        shown.add(c.setup());
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void openScreen(Intent intent) {
        screen = (VideoCategoryActivity) open(intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class));
        // Waits until items are loaded and the rows are laid out.
        LocalVideos.waitFor(() -> screen.items.size() > 0 && !rows().isEmpty());
    }

    private Intent assertStarted(Class<?> type) {
        // Takes the next started activity, so successive calls check activities in start order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private ListView showMenu() {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.footer_list);
    }

    private static String title(ListView menu, int i) {
        return ((com.obdevo.xbplayer.view.menu.MenuEntry) menu.getAdapter().getItem(i)).getTitle();
    }

    private HorizontalListView row(int i) {
        return (HorizontalListView) ((RecyclerView) screen.findViewById(R.id.recycler_video_category)).getChildAt(i);
    }

    /** Each row as "name N items, C cards[, All]". */
    private String rows() {
        RecyclerView list = screen.findViewById(R.id.recycler_video_category);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            HorizontalListView row = row(i);
            text.append(i == 0 ? "" : " | ").append(((TextView) row.findViewById(R.id.name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.description)).getText())
                    .append(", ").append(row.getContentViews().size()).append(" cards")
                    .append(row.getFooterView() == null ? "" : ", " + ((TextView) row.getFooterView().findViewById(R.id.title)).getText());
        }
        return text.toString();
    }
}
