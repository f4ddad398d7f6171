package com.obdevo.xbplayer.bean.columns;

/**
 * Empty container type that the column-name holder classes take as their owner.
 */
public class CommonColumns {
}
