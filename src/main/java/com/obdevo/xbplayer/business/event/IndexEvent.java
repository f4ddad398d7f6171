/*
 * Event carrying one integer index, fixed at construction and read back through getIndex.
 */
package com.obdevo.xbplayer.business.event;

public class IndexEvent extends TaskEvent {
	
	private int index;
	
	public IndexEvent(int index) {		
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
}
