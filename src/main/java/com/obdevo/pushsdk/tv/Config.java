/*
 * Two public switches, both on by default, that can be changed at run time.
 */
package com.obdevo.pushsdk.tv;

public class Config {

	public static boolean primaryEnabled = true;
	public static boolean secondaryEnabled = true;

}
