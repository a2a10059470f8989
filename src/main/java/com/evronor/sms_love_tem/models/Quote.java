/*
 * Plain holder of one quote row. Its content and author fill the header row of the home list.
 */
package com.evronor.sms_love_tem.models;

/**
 * A row of the quote table.
 */
public class Quote {
    private int id;
    private String content;
    private String author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
