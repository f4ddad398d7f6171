/*
 * List adapter for the subtitle dialog built on ViewHolderAdapter. The base class's buildHolder
 * and bindHolder hooks are routed to typed methods that create a SubtitleViewHolder and fill its
 * title. Each row is numbered by position, and row 0 always shows a fixed string instead of its
 * item's title.
 */
package com.obdevo.xbplayer.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.player.PlaylistItem;
import com.obdevo.xbplayer.view.adapter.ViewHolderAdapter;

class SubtitleListAdapter extends ViewHolderAdapter {

	final SubtitleListDialog owner;

	public SubtitleListAdapter(SubtitleListDialog d, Context context) {
		super(context);
		this.owner = d;
	}

	@Override
	public View createItemView(LayoutInflater inflater, ViewGroup parent) {
		// The row is inflated without a parent; the inflater argument is not used.
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_dialog_devices, null);
		return convertView;
	}

	/**
	 * 布局控件找Id，创建ViewHolder
	 * 
	 * @param convertView
	 */
	public SubtitleViewHolder createSubtitleHolder(View convertView) {
		SubtitleViewHolder holder = new SubtitleViewHolder(owner);
		holder.title = (TextView) convertView.findViewById(R.id.tv_dialog_pd);

		return holder;
	}

	/**
	 * 绑定控件和数据
	 */
	public void bindView(int position, SubtitleViewHolder holder,
			PlaylistItem subtitle) {

		// Position 0 ignores the item and shows the resource string, so rows read like "0. …", "1.
		// first title", "2. second title".
		if (position == 0) {
			holder.title.setText(position + ". "
					+ getContext().getString(R.string.none_device));
		} else {
			holder.title.setText(position + ". " + subtitle.title);
		}
	}

	@Override
	public Object buildHolder(View convertView) {
		return this.createSubtitleHolder(convertView);
	}

	@Override
	public void bindHolder(int position, Object holder, Object curVideo) {
		// Casts are unchecked: the adapter's items must be PlaylistItem objects and holders must
		// come from buildHolder.
		this.bindView(position, (SubtitleViewHolder) holder,
				(PlaylistItem) curVideo);
	}
}
