/*
 * Event with no payload of its own, only the cancel flag it inherits.
 */
package com.obdevo.xbplayer.business.event;

public class SimpleEvent extends TaskEvent {
	
}
