/*
 * Persists one splash-screen advertisement as a row of the ORMLite table SplashPage, and is
 * Serializable so a whole record can travel through Java serialization. Every persisted column
 * except the generated id is declared with canBeNull false, so the database rejects a row that
 * leaves one of them unset. localPath has no DatabaseField and lives only in memory. Apart from
 * getLocalPath, the accessors read and write fields directly with no checks.
 */
package com.obdevo.xbplayer.bean.splash;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The ORMLite DAO creates and queries this table name, so renaming it points the class at a
 * different table.
 */
@DatabaseTable(tableName="SplashPage")
public class SplashPageBean implements Serializable {
    /**
     * ORMLite fills this key on insert, so a bean that has not been created yet holds 0.
     */
    @DatabaseField(columnName="id", generatedId=true)
    private int id;

    /**
     * Field and column both use the spelling channeId, and queries by column name must use it
     * exactly as written.
     */
    @DatabaseField(canBeNull = false, columnName = "channeId")
    private String channeId;

    //广告展示图片地址
    @DatabaseField(canBeNull = false, columnName = "appAdvImg")
    private String appAdvImg ;

    @DatabaseField(canBeNull = false, columnName = "appUrl")
    private String appUrl ;

    @DatabaseField(canBeNull = false, columnName = "appPackName")
    private String appPackName;

    /**
     * The Java field is updateDate but the column is downLastDate, so raw queries and queryForEq
     * calls need the column name.
     */
    @DatabaseField(canBeNull = false, columnName = "downLastDate")
    private Date updateDate;

    //广告生效日期
    @DatabaseField(canBeNull = false, columnName = "startValidDate")
    private Date startValidDate;

    @DatabaseField(canBeNull = false, columnName = "endValidDate")
    private Date endValidDate ;

    @DatabaseField(canBeNull = false, columnName = "createTime")
    private Date createTime ;

    /**
     * ORMLite maps fields directly by default, so the isExpired and setExpired accessor names do
     * not affect this column.
     */
    @DatabaseField(canBeNull = false, columnName = "isExpired")
    private boolean isExpired;

    @DatabaseField(canBeNull = false, columnName = "showCount")
    private int showCount;

    //本地url地址
    private String localPath;

    @DatabaseField(canBeNull = false, columnName = "showsends")
    private int showsends;

    @DatabaseField(canBeNull = false, columnName = "showName")
    private String showName;

    /**
     * An unset path comes back as an empty string rather than null, so callers should test for
     * emptiness.
     */
    public String getLocalPath() {
        return localPath == null ? "" : localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getChanneId() {
        return channeId;
    }

    public void setChanneId(String channeId) {
        this.channeId = channeId;
    }

    public int getShowsends() {
        return showsends;
    }

    public void setShowsends(int showsends) {
        this.showsends = showsends;
    }

    public String getAppAdvImg() {
        return appAdvImg;
    }

    public void setAppAdvImg(String appAdvImg) {
        this.appAdvImg = appAdvImg;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public Date getStartValidDate() {
        return startValidDate;
    }

    public void setStartValidDate(Date startValidDate) {
        this.startValidDate = startValidDate;
    }

    public Date getEndValidDate() {
        return endValidDate;
    }

    public void setEndValidDate(Date endValidDate) {
        this.endValidDate = endValidDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isExpired() {
        return isExpired;

    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
