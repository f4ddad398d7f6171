/*
 * Single shared holder for a list of ListItem: setItems stores the reference as given and getItems
 * returns that same reference, null until it is first set.
 */
package com.obdevo.xbplayer.business.holder;

import com.obdevo.xbplayer.view.adapter.ListItem;

import java.util.List;

public class ItemListHolder {
	
	private static ItemListHolder instance = new ItemListHolder();
	
	private List<ListItem> items;
			
	private ItemListHolder() {
		
	}

	public static ItemListHolder getInstance() {
		return instance;
	}

	public List<ListItem> getItems() {
		return items;
	}

	public void setItems(List<ListItem> items) {
		this.items = items;
	}
}
