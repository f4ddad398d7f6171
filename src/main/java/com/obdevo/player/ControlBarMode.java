package com.obdevo.player;

/**
 * How much of the control bar MediaController shows: the bar alone, or the bar with the expand
 * bar (the layout given to setExpandBar) below it.
 */
public enum ControlBarMode {
	Normal,
	/**
	 * Expand also shows the layout given to setExpandBar below the bar.
	 */
	Expand
}
