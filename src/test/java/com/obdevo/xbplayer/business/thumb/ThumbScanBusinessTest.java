package com.obdevo.xbplayer.business.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.obdevo.xbplayer.LocalVideos;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.xbplayer.util.PathInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * BackgroundService action 9: an image beside the video whose name holds the cleaned title, else
 * for a file over 10 MiB the poster search at poster_url; one that can't be reached finds none.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbScanBusinessTest {

    private final LocalVideos videos = new LocalVideos();

    @After
    public void close() {
        videos.close();
    }

    @Test
    public void imageBesideTheVideoElsePosterSearchForLargeFiles() throws Exception {
        long now = System.currentTimeMillis();
        // Its cleaned title is "Some Film", which the cover image written next to it contains.
        File film = videos.write("Films/Some.Film.1080p.x264.mkv", 100, now);
        // Only this image's name holds that title. The film should therefore get it as its
        // thumbnail without any poster search.
        videos.write("Films/Some Film cover.jpg", 100, now);
        File small = videos.write("Films/small.mp4", 100, now);
        // 11 << 20 is 11,534,336 bytes (11 MiB), just over the 10 MiB the poster search needs. The
        // other files are 100 bytes.
        File big = videos.write("Films/Big.Movie[2010].mkv", 11 << 20, now);
        // Its cleaned title is empty, which names no image.
        File tagged = videos.write("Films/[Grp] Other [720p].mkv", 100, now);
        // The files are indexed first, so the thumbnail requests below find rows to update.
        videos.scan();

        List<String> searched = new ArrayList<>();
        HttpServer posters = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        posters.createContext("/search", exchange -> {
            searched.add(exchange.getRequestURI().getQuery());
            // The first img_url in the reply is stored as the thumbnail path exactly as given.
            byte[] body = "{\"data\":{\"video\":{\"list\":[{\"img_url\":\"http://127.0.0.1/big.jpg\"}]}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        posters.start();
        // Binding port 0 and then closing the socket leaves a port nobody listens on. The first
        // round's poster search therefore cannot connect.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        closed.close();
        try {
            // In the first round the big file gets no poster, because the search fails.
            posterUrl("http://127.0.0.1:" + closed.getLocalPort() + "/search?q=");
            request(small, big, film, tagged);
            String cover = new File(film.getParent(), "Some Film cover.jpg").getPath();
            assertEquals(cover, thumb(film));
            assertNull(thumb(small));
            assertNull(thumb(big));
            assertNull(thumb(tagged));
            // Stored below the volume, the thumbnail is found by its full path.
            FileBeanDao<VideoFileBean, Integer> table = CategoryDatabaseHelper.getInstance(videos.root.getPath())
                    .getCategoryDao(VideoFileBean.class, new PathInfo(videos.root).getStorageId());
            assertEquals(film.getPath(), table.queryForEq("thumbnail", cover).get(0).getFilePath());

            // The second round points at the live server. Only the files still without a thumbnail
            // are asked for again.
            posterUrl("http://127.0.0.1:" + posters.getAddress().getPort() + "/search?q=");
            request(small, big);
            assertEquals("http://127.0.0.1/big.jpg", thumb(big));
            assertNull(thumb(small));
            // The big file is searched exactly once, with its cleaned title "Big Movie". The small
            // file is never searched.
            assertEquals("[q=Big Movie]", searched.toString());
        } finally {
            // Stopped with no delay, even when an assertion above fails.
            posters.stop(0);
        }
    }

    private static void posterUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
                .putString("poster_url", url).commit();
    }

    /** Asks for each file's thumbnail as a card does, and waits for IndexEvent 4. */
    private void request(File... files) {
        // Cleared first, so an IndexEvent 4 left from an earlier round cannot end the wait early.
        videos.events.clear();
        for (File f : files) {
            videos.start(new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class)
                    .putExtra("action", 9).putExtra("scan_path", f.getPath()));
        }
        LocalVideos.waitFor(() -> videos.events.contains("4"));
    }

    private static String thumb(File video) {
        return MediaLibrary.getInstance().findThumbBean(video.getPath(), VideoFileBean.class).getThumbPath();
    }
}
