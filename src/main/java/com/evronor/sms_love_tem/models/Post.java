/*
 * Plain holder of one post row. The int fields ishtml, isread, isfavorite and autoplay act as 0/1
 * flags, which the content screen reads and writes back to the post table.
 */
package com.evronor.sms_love_tem.models;

/**
 * A row of the post table. ID and TYPE are intent extra keys; TYPE_FAVORITE and TYPE_SEARCH are the two values of TYPE.
 */
public class Post {
    public static final String ID = "com.evronor.sms_love_tem.models.POST_ID";
    /**
     * The extra holds one of the two TYPE_ values and tells the search screen whether to list
     * favorites or to search.
     */
    public static final String TYPE = "com.evronor.sms_love_tem.models.POST_TYPE";
    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_SEARCH = "search";

    private int id;
    private String title;
    /**
     * Rendered through Html.fromHtml after the AppConfig replacements only when ishtml is 1.
     * Otherwise it is shown as stored, tags included.
     */
    private String content;
    private String note;
    private String tags;
    /**
     * A YouTube video id, handed to YoutubeFragment under YOUTUBE_ID.
     */
    private String youtube;
    private String image;
    private String thumbnail;
    /**
     * The file name of the audio that the content screen's player loads.
     */
    private String audio;
    /**
     * 1 marks the content as HTML. For example, "<b>Bold</b>" then shows as bold text, while with
     * 0 the tags stay visible.
     */
    private int ishtml;
    /**
     * 1 once the post is marked read. CategoriesActivity counts these per category for each row.
     */
    private int isread;
    private int isfavorite;
    /**
     * 1 makes the audio start on open and loop. The content screen's repeat button flips it.
     */
    private int autoplay;
    private int bookmark;
    /**
     * Id of the category the post belongs to. Up and back from the content screen return to that
     * category's posts.
     */
    private int categeryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getIshtml() {
        return ishtml;
    }

    public void setIshtml(int ishtml) {
        this.ishtml = ishtml;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getCategeryId() {
        return categeryId;
    }

    public void setCategeryId(int categeryId) {
        this.categeryId = categeryId;
    }
}
