/*
 * Lets beans be copied through a public clone method returning Object.
 */
package com.obdevo.xbplayer.bean;

public interface IConversionCloneable extends Cloneable {
    public Object clone();
}
