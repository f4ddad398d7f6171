/*
 * Dialog listing the subtitles available for the item currently playing. Building it sets up the
 * list and adapter and then starts an asynchronous load keyed by PlaybackManager's play URL.
 * SubtitleListCallback fills the adapter when the load finishes, and SubtitleItemClickListener
 * applies the chosen entry and closes the dialog. The load runs only once, from the constructor.
 */
package com.obdevo.xbplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.player.SubtitleManager;

public class SubtitleListDialog extends Dialog {

	ListView listView;

	SubtitleListAdapter adapter;

	public SubtitleListDialog(Context context) {
		super(context, R.style.DecorDialog);
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.dialog_devices);
		initViews();
		ScreenUtils.scaleView(this.getWindow().getDecorView());
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_play_list);
		adapter = new SubtitleListAdapter(this, getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubtitleItemClickListener(this));
		// Started after the adapter and list exist, because the callback writes into both.
		SubtitleManager.getInstance().loadAsync(
				PlaybackManager.getInstance().getPlayUrl(),
				new SubtitleListCallback(this));
	}
}
