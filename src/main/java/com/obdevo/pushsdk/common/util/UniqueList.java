package com.obdevo.pushsdk.common.util;

import java.util.Vector;

/**
 * Vector that automatically checks for uniqueness
 * and discards duplicates.
 */

public class UniqueList extends Vector
{
    /**
     * Equality uses equals through indexOf, so each add is a linear scan.
     */
    public boolean add(Object o)
    {                
        if (indexOf(o) >= 0)
            return false;
        return super.add(o);
    }
}
