/*
 * Shows the SMB devices found on the local network as a grid, with a loading view while a scan
 * runs and a popup side menu that offers a rescan. DeviceListEvent from the event bus drives the
 * screen. A SCANNING count shows the loading view and starts a RefreshTimerTask schedule every
 * 2000 ms; any other count stops the schedule and fills the grid. onResume either resumes that
 * polling, if a scan is still running, or asks SmbDeviceManager for its list, and onPause stops
 * polling. A grid click opens the add-device dialog, connects through SmbLoginHelper, or opens the
 * address in FileExplorerActivity.
 */
package com.obdevo.xbplayer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.event.DeviceListEvent;
import com.obdevo.xbplayer.business.smb.SmbLoginHelper;
import com.obdevo.xbplayer.business.smb.SmbDeviceManager;
import com.obdevo.xbplayer.view.adapter.ChoiceItemAdapter;
import com.obdevo.xbplayer.view.adapter.IconLabelAdapter;
import com.obdevo.xbplayer.view.controls.BrowseMode;
import com.obdevo.xbplayer.view.dialog.AddDeviceDialog;
import com.obdevo.xbplayer.view.menu.ContextAction;
import com.obdevo.xbplayer.view.menu.MenuEntry;
import com.obdevo.xbplayer.view.menu.MenuOption;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Lan scan activity.
 */
public class LanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lan;
    }

    @Override
    protected void setupViews() {
        initViews();
    }

    private GridView gridView;
    private View emptyView;
    ChoiceItemAdapter gridAdapter;
    IconLabelAdapter listAdapter;

    private Timer timer;

    private PopupWindow popupWindow;

    /**
     * Built during field initialisation, so GlobalApplication.appContext must already be set when
     * the activity is created; every buildMenuItems call reuses this same instance.
     */
    private MenuEntry rescanItem = new MenuEntry(ContextAction.RESCAN,
            GlobalApplication.appContext.getResources().getDrawable(R.drawable.icon_rescan),
            GlobalApplication.appContext.getResources().getString(R.string.network_menu_rescan));

    private SmbLoginHelper lanScanner = new SmbLoginHelper(this);

    private void initViews() {
        setTitleResource(R.string.device_label);
        gridView = (GridView) findViewById(R.id.devices_view);
        emptyView = findViewById(R.id.loading_view);

        gridAdapter = new ChoiceItemAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(new DeviceLongClickListener(this));
        gridView.setFocusable(true);
        gridView.requestFocus();

        initPopupMenu();
    }

    private void initPopupMenu() {
        //define the pop up window
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout mainMenuContainer = (LinearLayout) layoutInflater.inflate(R.layout.popup_menu_view,
                null);

        ListView menuListView = (ListView) mainMenuContainer.findViewById(R.id.list_pop_item);

        listAdapter = new IconLabelAdapter(this);

        // The popup's menu list always holds just the rescan entry.
        List<MenuEntry> menuItemList = buildMenuItems();

        listAdapter.setItems(menuItemList);

        menuListView.setAdapter(listAdapter);
        menuListView.setOnItemClickListener(new LanMenuClickListener(this));

        // Width and height go through ScreenUtils.scaleSize, and the final true makes the popup
        // focusable so its list receives key events.
        popupWindow = new PopupWindow(mainMenuContainer,
                ScreenUtils.scaleSize(500), ScreenUtils.scaleSize(1080), true);

        popupWindow.setOutsideTouchable(true);

        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

        menuListView.setOnKeyListener(new LanListKeyListener(this, menuListView));

        ScreenUtils.scaleView(mainMenuContainer);
    }

    public void showMenu() {
        // Acts only while the popup is hidden, and rebuilds its items before each showing.
        if (!popupWindow.isShowing()) {
            listAdapter.setItems(buildMenuItems());

            if (listAdapter.getCount() > 0) {
                popupWindow.setAnimationStyle(R.style.popup_window_anim);
                // Anchored to the decor view at the END edge with no offset, which is the right
                // side in left-to-right layouts.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);

                popupWindow.update();
            }
        }
    }

    public void dismissMenu() {
        try {
            if (popupWindow.isShowing()) {

                popupWindow.dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private List<MenuEntry> buildMenuItems() {
        List<MenuEntry> menuItemList = new ArrayList<MenuEntry>();

        menuItemList.add(rescanItem);

        return menuItemList;
    }

    /**
     * Null is ignored and RESCAN is the only action handled: it starts a new scan, then closes the
     * popup.
     */
    void handleMenuAction(MenuEntry menuEntry) {
        if (menuEntry != null) {
            switch (menuEntry.getAction()) {
                case RESCAN:
                    rescan();
                    dismissMenu();
                    break;
            }
        }
    }

    /**
     * Polling stops and the loading view shows before SmbDeviceManager starts the scan, whose
     * result goes to ScanStartCallback.
     */
    private void rescan() {
        stopTimer();
        showLoading();
        // scan devices
        SmbDeviceManager.getInstance().startScan(new ScanStartCallback(this));
    }

    final void requestDevices() {
        SmbDeviceManager.getInstance().loadDevices(new SmbDeviceListCallback(this));
    }


    /**
     * With onlyEmpty true, the scan state decides the outcome. While scanning, the loading view
     * stays up. Otherwise the grid shows only the add-device entry, because buildDeviceItems(null)
     * adds nothing else. With onlyEmpty false, the grid is shown as already filled.
     */
    void updateVisibility(boolean onlyEmpty) {
        if (onlyEmpty && SmbDeviceManager.getInstance().isScanning()) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else if (onlyEmpty && !SmbDeviceManager.getInstance().isScanning()) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.requestFocus();
            gridAdapter.setItems(buildDeviceItems((List<SmbDeviceBean>) null));
            gridAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A menu key press opens the popup and is consumed; every other key goes to the base
        // class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    showMenu();

                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If a scan is still running, the loading view and polling resume instead of the list
        // being requested right away.
        if (SmbDeviceManager.getInstance().isScanning()) {
            showLoading();
            startTimer();
        } else {
            requestDevices();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideLoading();
        stopTimer();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DeviceListEvent event) {
        // An event that another subscriber has already cancelled is skipped, and cancelling it
        // here makes later subscribers that check isCancelled skip it.
        if (event.isCancelled()) {
            return;
        }
        event.cancel();

        int count = event.getCount();

        if (count == DeviceListEvent.SCANNING) {
            showLoading();
            startTimer();
        } else {
            hideLoading();
            stopTimer();
            // A null or empty list goes to updateVisibility(true), which still shows the loading
            // view if SmbDeviceManager reports a scan in progress.
            if (event.getDevices() == null || event.getDevices().size() <= 0) {
                updateVisibility(true);

            } else {
                gridAdapter.setItems(buildDeviceItems(event.getDevices()));
                gridAdapter.notifyDataSetChanged();

                updateVisibility(false);
            }
        }
    }

    /**
     * Each device becomes an entry built from its upper-cased name, its IP and its need-auth flag,
     * and one add-device entry with an empty subtitle is always appended. Two devices give three
     * entries; null or empty input gives only the add entry.
     */
    List<MenuOption> buildDeviceItems(List<SmbDeviceBean> devices) {
        List<MenuOption> items = new ArrayList<MenuOption>();
        if (devices != null) {
            for (SmbDeviceBean d : devices) {
                items.add(new MenuOption(d.getDeviceName().toUpperCase(),
                        d.getIp(), d.isNeedAuth(), false));
            }
        }
        items.add(new MenuOption(getString(R.string.device_add), "", false, true));
        return items;
    }

    /**
     * Any running timer is cancelled first, so at most one schedule is active. A cancelled
     * java.util.Timer cannot be reused, which is why a new instance is made; its task runs at once
     * and then every 2000 ms.
     */
    private synchronized void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new RefreshTimerTask(this), 0, 2000);
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showLoading() {
        emptyView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        showLoadingView();
    }

    /**
     * The views swap only when the loading view is visible, but hideLoadingView runs in every
     * case.
     */
    private void hideLoading() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        hideLoadingView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (gridAdapter.getCount() == 0) {
            return;
        }
        MenuOption item = gridAdapter.getItem(index);
        // An entry flagged enabled opens the add-device dialog. For any other entry, the subtitle
        // is the address: it opens directly when not checked, and otherwise goes through
        // lanScanner.connect, whose callback keeps the same address.
        if (item.enabled) {
            showNoticeDialog();
        } else {
            String ip = item.subtitle;

            if (!item.checked) {
                openFolder(ip);
            } else {
                lanScanner.connect(ip, new ConnectResultCallback(this, ip));
            }
        }
    }

    private void showNoticeDialog() {
        new AddDeviceDialog(this).show();
    }

    /**
     * Stores the Lan category, the device address as the current path and Normal browse mode in
     * Preferences, then starts FileExplorerActivity; a failed launch is only logged.
     */
    public void openFolder(String device) {
        try {
            Preferences.putInt("s_category", SideMenuItem.Lan.ordinal());
            Preferences.putString("s_exp_cur_file_path", device);
            Preferences.putInt("s_f_m", BrowseMode.Normal.ordinal());
            startActivity(new Intent(this, FileExplorerActivity.class));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
