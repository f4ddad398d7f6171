/*
 * Lists video files grouped into buckets, with a sort and rescan menu on the menu key.
 * MediaLibrary.loadAll fetches the files in the stored sort order and passes the results to
 * VideoLoadCallback. Loads start during setup, on resume while no data exists, on index and status
 * events, and after a sort change; onPause cancels pending ones. The buckets in items feed the
 * adapter, while categories holds each bucket's files at the same index, from which playVideo
 * builds the playlist for PlayerActivity.
 */
package com.obdevo.xbplayer.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.StatusEvent;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.scan.LocalScanManager;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.business.smb.SmbDeviceManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.holder.ItemListHolder;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.view.adapter.IconLabelAdapter;
import com.obdevo.xbplayer.view.adapter.ListItem;
import com.obdevo.xbplayer.view.adapter.SectionedRowAdapter;
import com.obdevo.xbplayer.view.menu.ContextAction;
import com.obdevo.xbplayer.view.menu.FileBucket;
import com.obdevo.xbplayer.view.menu.MenuEntry;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private View emptyView;
    private View placeholderView;
    TextView emptyText;

    /**
     * This adapter renders items; its row and footer click and focus listeners call back into this
     * activity.
     */
    SectionedRowAdapter videoAdapter;
    /**
     * These buckets back the adapter; playVideo looks up a bucket's files in categories at the
     * bucket's index here.
     */
    ArrayList<FileBucket> items = new ArrayList<>();

    private PopupWindow menuPopup;
    IconLabelAdapter menuAdapter;
    /**
     * Starts null. onResume starts a load while it is still null and no MediaLibrary task is
     * pending.
     */
    List<Pair<String, List<FileInfo>>> categories;

    /**
     * These three entries are built once in initPopupMenu; buildMenuItems chooses among them each
     * time the menu opens.
     */
    private MenuEntry sortByDateItem;
    private MenuEntry sortByNameItem;
    private MenuEntry rescanItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bucket_picker;
    }

    @Override
    protected void setupViews() {
        emptyView = findViewById(R.id.view_category_empty);
        placeholderView = findViewById(R.id.view_loading);
        // The loading placeholder shows from the start until setEmptyState decides what to
        // display.
        placeholderView.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_video_category);
        // The list itself takes no focus, so D-pad focus lands on its rows.
        recyclerView.setFocusable(false);
        emptyText = (TextView) findViewById(R.id.text_category_empty);

        videoAdapter = new SectionedRowAdapter(items);
        videoAdapter.setContentClickListener(new VideoItemClickListener(this));
        videoAdapter.setContentFocusListener(new VideoItemFocusListener(this));
        videoAdapter.setFooterClickListener(new VideoFooterClickListener(this));
        videoAdapter.setFooterFocusListener(new VideoFooterFocusListener(this));
        recyclerView.setAdapter(videoAdapter);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setTitleResource(R.string.title_video);
        initData();
        refreshData();
        initPopupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A local or SMB scan still running when the screen returns is shown again with the header
        // spinner, which onPause hid.
        if (LocalScanManager.getInstance().isScanning()
                || ScanStateManager.getInstance().isScanning()) {
            showLoadingView();
        }
        // A first load that onPause cancelled before its result is asked for again; the one that
        // onCreate started is still pending here.
        if (categories == null && !MediaLibrary.getInstance().hasTasks()) {
            loadVideos();
        }
    }

    /** Builds the sort and rescan popup menu. */
    private void initPopupMenu() {
        rescanItem = new MenuEntry(ContextAction.RESCAN,
                GlobalApplication.appContext.getResources().getDrawable(R.drawable.ic_menu_rescan),
                GlobalApplication.appContext.getResources().getString(R.string.context_rescan));
        sortByDateItem = new MenuEntry(ContextAction.FILE_SORT_DATE,
                GlobalApplication.appContext.getResources().getDrawable(R.drawable.ic_menu_sort_time),
                GlobalApplication.appContext.getResources().getString(R.string.context_sort_by_time));
        sortByNameItem = new MenuEntry(ContextAction.FILE_SORT_NAME,
                GlobalApplication.appContext.getResources().getDrawable(R.drawable.ic_menu_sort_name),
                GlobalApplication.appContext.getResources().getString(R.string.context_sort_by_name));

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout footerMenu = (LinearLayout) inflater.inflate(R.layout.footer_menu, null);
        ListView menuList = (ListView) footerMenu.findViewById(R.id.footer_list);
        menuAdapter = new IconLabelAdapter(this);

        menuAdapter.setItems(buildMenuItems());
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));

        // The popup is focusable and sized 500 by 1080 design pixels, scaled to the screen;
        // showMenu anchors it at the end edge.
        menuPopup = new PopupWindow(footerMenu, ScreenUtils.scaleSize(500), ScreenUtils.scaleSize(1080), true);
        menuPopup.setOutsideTouchable(true);
        // A fully transparent background lets touches outside the popup dismiss it.
        menuPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        menuList.setOnKeyListener(new MenuKeyListener(this, menuList));
        // The popup's views are not in the window that onCreate scaled, so they are scaled here.
        ScreenUtils.scaleView(footerMenu);
    }

    /** Prepare context menu items */
    private List<MenuEntry> buildMenuItems() {
         // Offers only the sort order not in use, followed by rescan. With date order the menu
         // holds sort by name and rescan; with an order that is neither date nor name it holds
         // rescan alone.
         List<MenuEntry> menuItems = new ArrayList<>();
        if (AppPreferences.getSortOrder() == SortOrder.date) {
            menuItems.add(sortByNameItem);
        } else if (AppPreferences.getSortOrder() == SortOrder.name) {
            menuItems.add(sortByDateItem);
        }
        menuItems.add(rescanItem);
        return menuItems;
    }

    private void refreshData() {
        loadVideos();
    }

    private void initData() {}

    /**
     * When the list is empty, a running local or SMB scan shows the loading placeholder and
     * otherwise the empty view shows; the list and emptyText are hidden. When it has content, the
     * list and emptyText show and both placeholders hide.
     */
    void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            if (LocalScanManager.getInstance().isScanning()
                    || ScanStateManager.getInstance().isScanning()) {
                placeholderView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(IndexEvent action) {
        // The event is cancelled before it is acted on, so an event already cancelled here or
        // elsewhere is skipped. Indexes 2, 4 and 7 reload the videos, index 3 only shows the
        // spinner, and all other indexes are ignored.
        if (!action.isCancelled()) {
            action.cancel();
            switch (action.getIndex()) {
                case 2:
                    loadVideos();
                    break;
                case 3:
                    showLoadingView();
                    break;
                case 4:
                    loadVideos();
                    break;
                case 7:
                    loadVideos();
                    break;
                default:
            }
        }
    }

    /** load video buckets */
    private void loadVideos() {
        // The sort order is read when this is called, so callers must store a new order before
        // calling it.
        MediaLibrary.getInstance().loadAll(MediaType.Video, AppPreferences.getSortOrder(), new VideoLoadCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoadingView();
        // Pending loads are cancelled; onResume starts a new one if none had delivered data.
        MediaLibrary.getInstance().cancelAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Only a menu key press opens the popup; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            showMenu();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    public void showMenu() {
        // An open popup is left as it is. Otherwise the entries are rebuilt first, so the offered
        // sort option matches the current order.
        if (!menuPopup.isShowing()) {
            menuAdapter.setItems(buildMenuItems());
            if (menuAdapter.getCount() > 0) {
                menuPopup.setAnimationStyle(R.style.FooterMenuAnimation);
                menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);
                menuPopup.update();
            }
        }
    }

    public void dismissMenu() {
        try {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    void handleMenuAction(MenuEntry item) {
        if (item != null) {
            // A null item is ignored. Sort choices store the new order before loadVideos, which
            // reads it. Every handled action closes the menu.
            switch (item.getAction()) {
                case RESCAN:
                    startRescan();
                    dismissMenu();
                    break;
                case FILE_SORT_DATE:
                    AppPreferences.setSortOrder(SortOrder.date);
                    dismissMenu();
                    loadVideos();
                    break;
                case FILE_SORT_NAME:
                    AppPreferences.setSortOrder(SortOrder.name);
                    dismissMenu();
                    loadVideos();
                    break;
                default:
            }
        }
    }

    private void startRescan() {
        // The service request carries an action code and the ordinal of the video media type. If
        // starting the service fails, the error is logged and the SMB scan below still starts.
        try {
            Intent intent = new Intent(GlobalApplication.appContext, BackgroundService.class);
            intent.putExtra("action", 6);
            intent.putExtra("scan_type", MediaType.Video.ordinal());
            GlobalApplication.appContext.startService(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        SmbDeviceManager.getInstance().startScan(new ScanStartCallback(this));
    }

    final void playVideo(FileBucket bucket, int videoIndex) {
        // The bucket's index in items selects its file list in categories. A missing bucket (-1),
        // a negative videoIndex or an index past the end of categories ends without playing.
        int position = items.indexOf(bucket);
        if (videoIndex > -1 && position > -1 && position < categories.size()) {
            List<FileInfo> videos = categories.get(position).second;
            // Example: a videoIndex of 2 needs at least three files. The playlist then holds every
            // file of the bucket and starts at index 2.
            if (videos != null && videos.size() > videoIndex) {
                List<VideoBean> videoBeans = new ArrayList<>();
                for (FileInfo file : videos) {
                    VideoBean video = new VideoBean();
                    // The shown title is the file name without its extension.
                    video.setTitle(FileNameUtils.removeExtension(file.fileName));
                    String playUrl = file.filePath;
                    // Network files are played from the URL that SmbManager.getOpenUrl gives
                    // instead of their smb path.
                    if (playUrl.startsWith("smb://")) {
                        playUrl = SmbManager.getInstance().getOpenUrl(playUrl);
                    }
                    video.setPlayUrl(playUrl);
                    video.setVideoImgUrl(file.thumbPath);
                    videoBeans.add(video);
                }
                // The playlist is handed over through PlaybackManager before PlayerActivity
                // starts; the intent carries no video data.
                PlaybackManager.getInstance().setPlaylist(videoIndex, videoBeans);
                try {
                    Intent intent = new Intent(this, PlayerActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /** Hands the whole bucket to VideoAllActivity through ItemListHolder and opens it. */
    void showAllVideos(FileBucket bucket) {
        if (bucket != null && bucket.items != null) {
            // The holder gets a copy of the list, so later additions to or removals from
            // bucket.items don't change what VideoAllActivity receives.
            ItemListHolder.getInstance().setItems(new ArrayList<ListItem>(bucket.items));
            try {
                startActivity(new Intent(this, VideoAllActivity.class));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(StatusEvent updateEvent) {
        // Any status event not yet cancelled is cancelled here and triggers a reload.
        if (!updateEvent.isCancelled()) {
            updateEvent.cancel();
            loadVideos();
        }
    }
}
