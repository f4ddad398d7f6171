/*
 * Resolver output: a success flag that is false by default, and a list of sources that starts
 * empty.
 */
package com.obdevo.xbplayer.business.player;

import java.util.ArrayList;
import java.util.List;

public class ResolveResult {

	public boolean success;
	
	public List<ResolvedSource> sources = new ArrayList<ResolvedSource>();
}
