package com.obdevo.xbplayer.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.MediaBrowserView;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.view.adapter.DetailedFileAdapter;
import com.obdevo.xbplayer.view.adapter.FileItemAdapter;
import com.obdevo.xbplayer.view.controls.BrowseMode;
import com.obdevo.xbplayer.view.controls.FileInteractionHub;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

import java.util.List;

/**
 * File browser. The opening screen hands over the category, the start path and the browse mode
 * in the preferences s_category, s_exp_cur_file_path and s_f_m; FileInteractionHub does the
 * loading and navigation and this screen shows its lists, as rows with size, date and description
 * in list view mode, else as plain cells in a grid.
 */
public class FileExplorerActivity extends BaseActivity implements MediaBrowserView {
    private GridView fileGrid;
    private View emptyView;
    private FileItemAdapter fileAdapter;
    /**
     * Package-visible so ExplorerClickListener can reach it.
     */
    FileInteractionHub hub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_explorer;
    }

    @Override
    protected void setupViews() {
        fileGrid = (GridView) findViewById(R.id.file_grid);
        emptyView = findViewById(R.id.explorer_empty);
        // List mode shows detailed rows in one column, else plain cells in three.
        if (AppPreferences.isListMode()) {
            fileAdapter = new DetailedFileAdapter(this);
            fileGrid.setNumColumns(1);
        } else {
            fileAdapter = new FileItemAdapter(this);
            fileGrid.setNumColumns(3);
        }
        fileGrid.setAdapter(fileAdapter);
        fileGrid.setOnItemClickListener(new ExplorerClickListener(this));

        // values()[...] throws for a stored ordinal out of range, so the stored ints must match
        // the current order of these enums.
        SideMenuItem category = SideMenuItem.values()[Preferences.getInt("s_category", SideMenuItem.File.ordinal())];
        BrowseMode mode = BrowseMode.values()[Preferences.getInt("s_f_m", BrowseMode.Normal.ordinal())];
        String path = Preferences.getString("s_exp_cur_file_path", "");
        hub = new FileInteractionHub(this);
        hub.setBrowseMode(mode);
        hub.openCategory(category, path);
        refresh();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showTab(int index) {
        // Indexes outside the adapter's items are ignored.
        if (index >= 0 && index < fileAdapter.getCount()) {
            fileGrid.setSelection(index);
        }
    }

    @Override
    public void showMedia(List<FileInfo> files) {
        fileAdapter.setItems(files);
        fileAdapter.notifyDataSetChanged();
        // files must not be null; an empty list shows the empty view in place of the grid.
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        fileGrid.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        if (!files.isEmpty()) {
            // Each new list starts at its first entry with focus on the grid.
            fileGrid.setSelection(0);
            fileGrid.requestFocus();
        }
    }

    @Override
    public void refresh() {
        String title = hub.getTitle();
        // A null title shows as empty.
        setTitleString(title == null ? "" : title);
    }

    @Override
    public void onBackPressed() {
        // The hub goes up one folder; from the volume root it opens the volume list itself.
        if (!hub.navigateUp()) {
            super.onBackPressed();
        }
    }
}
