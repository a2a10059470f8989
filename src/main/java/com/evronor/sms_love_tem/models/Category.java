/*
 * Plain holder of one category row, returned by DataBaseHelper.getCategories and passed between
 * screens through its id and position extras.
 */
package com.evronor.sms_love_tem.models;

/**
 * A row of the category table. ID and POSITION are intent extra keys; countAll is the computed cat_count_all_post.
 */
public class Category {
    public static final String ID = "com.evronor.sms_love_tem.models.CATEGORY_ID";
    /**
     * Holds the adapter position of the tapped home row, header included. For example, the 20th
     * category sits at position 20 and is saved as the last category.
     */
    public static final String POSITION = "com.evronor.sms_love_tem.models.CATEGORY_POSITION";

    private int id;
    private String title;
    private String content;
    private String note;
    private String image;
    /**
     * A file name within the category_thumbnail asset folder, which is where CategoriesActivity
     * loads it from.
     */
    private String thumbnail;
    private int score;
    /**
     * The total number of the category's posts. The home row shows it after the read count, as in
     * "2 / 3 read".
     */
    private int countAll;
    private int bookmark;
    private int test;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }
}
