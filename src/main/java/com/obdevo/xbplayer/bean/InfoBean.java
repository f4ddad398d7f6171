/*
 * Maps one row of the category_info table, where an integer key is paired with a long value and a
 * string value, with column names taken from CommonColumns.Info.
 */
package com.obdevo.xbplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.xbplayer.bean.columns.CommonColumns;

@DatabaseTable(tableName= "category_info")
public class InfoBean {
    /**
     * With id = true the key is the primary key and is set by the caller rather than generated, so
     * two rows with the same key collide on create.
     */
    @DatabaseField(id = true, canBeNull = false, columnName = CommonColumns.Info.KEY)
    private int key;

    @DatabaseField(columnName = CommonColumns.Info.LValue)
    private long lValue;

    @DatabaseField(columnName = CommonColumns.Info.SValue)
    private String SValue;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public long getlValue() {
        return lValue;
    }

    public void setlValue(long lValue) {
        this.lValue = lValue;
    }

    public String getSValue() {
        return SValue;
    }

    public void setSValue(String SValue) {
        this.SValue = SValue;
    }
}
