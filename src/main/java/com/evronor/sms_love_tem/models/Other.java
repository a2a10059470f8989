/*
 * Plain holder with getters and setters for one row of the other table, holding no logic of its
 * own.
 */
package com.evronor.sms_love_tem.models;

/**
 * A row of the other table: one short fact of the fast info grid.
 */
public class Other {
    private int id;
    private String title;
    private String content;
    private int bookmark;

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

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}
