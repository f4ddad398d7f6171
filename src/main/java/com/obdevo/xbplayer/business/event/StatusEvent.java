/*
 * Event carrying a numeric code and a message; the constructor takes the code first, then the
 * message.
 */
package com.obdevo.xbplayer.business.event;

public class StatusEvent extends TaskEvent {

	public String message;
	
	public int code;
	
	public StatusEvent(int code, String errorMessage) {
		this.message = errorMessage;
		this.code = code;
	}
}
