/*
 * Holds one video's listing data as an ORMLite-mapped row whose column names come from the Video
 * constants: ids, title, image and play URLs, type, play time, top-show flag, source, source URL,
 * author and show count. Fields other than i1, s1 and s2 have plain getters and setters, and those
 * three use literal column names instead of constants.
 */
package com.obdevo.xbplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.xbplayer.bean.columns.Video;

/**
 * Table name is left to ORMLite defaults, and so is the DAO class.
 */
@DatabaseTable
public class VideoBean {
    /**
     * id is a caller-assigned primary key (id = true, not generated), so it must be filled in
     * before a create, and two beans with the same id collide.
     */
    @DatabaseField(id = true, columnName = Video.ID)
    private int id;

    @DatabaseField(columnName = Video.VID)
    private String vid;

    @DatabaseField(columnName = Video.TITLE)
    private String title;

    @DatabaseField(columnName = Video.VIDEO_IMG_URL)
    private String videoImgUrl;

    @DatabaseField(columnName = Video.PLAY_URL)
    private String playUrl;

    @DatabaseField(columnName = Video.VIDEO_TYPE)
    private int videoType;

    /**
     * Play time is kept as text, so any parsing or ordering by it has to happen outside this bean.
     */
    @DatabaseField(columnName = Video.PLAY_TIME)
    private String playTime;

    @DatabaseField(columnName = Video.IS_TOP_SHOW)
    private boolean isTopShow;

    @DatabaseField(columnName = Video.VIDEO_SOURCE)
    private String videoSource;

    @DatabaseField(columnName = Video.VIDEO_SOURCE_URL)
    private String videoSourceUrl;

    @DatabaseField(columnName = Video.AUTHOR)
    private String author;

    /**
     * Show count is also a String, so numeric comparisons need a conversion first.
     */
    @DatabaseField(columnName = Video.SHOW_COUNT)
    private String showCount;

    /**
     * These three columns use literal names rather than Video constants, so renaming them means
     * editing the strings here.
     */
    @DatabaseField(columnName = "I1")
    private int i1;

    @DatabaseField(columnName = "S1")
    private String s1;

    @DatabaseField(columnName = "S2")
    private String s2;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public VideoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public boolean isTopShow() {
        return isTopShow;
    }

    /**
     * Sets the flag read back by isTopShow, and the field keeps the is prefix in its own name.
     */
    public void setIsTopShow(boolean isTopShow) {
        this.isTopShow = isTopShow;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoSourceUrl() {
        return videoSourceUrl;
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        this.videoSourceUrl = videoSourceUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }
}
