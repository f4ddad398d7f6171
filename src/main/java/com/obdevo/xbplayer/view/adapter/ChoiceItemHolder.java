/*
 * Plain holder of a choice cell's container, label and check icon views, filled in by
 * ChoiceItemAdapter.buildHolder and keeping that adapter as its owner.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ChoiceItemAdapter中的View中的元素包装类
 */
public class ChoiceItemHolder {
    public View container;
    public TextView label;
    public ImageView checkIcon;

    final ChoiceItemAdapter owner;
    
    public ChoiceItemHolder(ChoiceItemAdapter owner) {
    	this.owner = owner;
    }

}
