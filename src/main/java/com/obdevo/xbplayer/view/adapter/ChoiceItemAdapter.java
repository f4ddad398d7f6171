/*
 * Shows MenuOption entries as choice cells. buildHolder caches the text, icon and container views
 * in a ChoiceItemHolder, and bindHolder picks the icon and background from the option's flags.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.menu.MenuOption;

public class ChoiceItemAdapter extends ViewHolderAdapter<ChoiceItemHolder, MenuOption>{

	public ChoiceItemAdapter(Context ctx) {
	    super(ctx);
    }

	@Override
	public View createItemView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.list_choice_cell, parent, false);
	}

	@Override
	public ChoiceItemHolder buildHolder(View convertView) {
		ChoiceItemHolder h = new ChoiceItemHolder(this);
		h.label = (TextView) convertView.findViewById(R.id.choice_text);
		h.checkIcon = (ImageView) convertView.findViewById(R.id.choice_icon);
		h.container = convertView;
		return h;
	}

	@Override
    public void bindHolder(int position, ChoiceItemHolder holder, MenuOption item) {
		// A null holder or option returns early, leaving the recycled cell showing whatever it was
		// bound to before.
		if (holder == null || item == null) {
			return;
		}
		holder.label.setText(item.title);
		// enabled takes precedence over checked. An enabled option gets the selected background
		// and one fixed icon whatever checked is; only a disabled option uses checked to choose
		// between the other two icons.
		if (item.enabled) {
			holder.checkIcon.setImageResource(R.drawable.select_icon3_all2);
			holder.container.setBackgroundResource(R.drawable.list_selected_state2);
		} else {
			holder.container.setBackgroundResource(R.drawable.list_unselected_state2);
			if (item.checked) {
				holder.checkIcon.setImageResource(R.drawable.select_icon3_one_white2);
			} else {
				holder.checkIcon.setImageResource(R.drawable.select_icon3_one_full);
			}
			
		}
	}
	

}
