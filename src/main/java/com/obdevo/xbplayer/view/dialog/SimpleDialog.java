/*
 * Plain dialog in the DecorDialog style that shows the dialog_promo layout, scaled to the screen,
 * with no behaviour of its own.
 */
package com.obdevo.xbplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;

public class SimpleDialog extends Dialog {
	public SimpleDialog(Context context) {
		super(context, R.style.DecorDialog);
		setContentView(R.layout.dialog_promo);

		ScreenUtils.scaleView(getWindow().getDecorView());
	}
}
