/*
 * Typed getters over a ParseObject. Each reads one field by a fixed key, so the keys must match
 * the field names of the server's News class.
 */
package com.evronor.sms_love_tem.models;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

/**
 * An object of the Parse class "News". ID is the intent extra key of its object id. image is an
 * uploaded file; linkImage is the address of an image elsewhere.
 */
@ParseClassName("News")
public class News extends ParseObject {
    public static final String ID = "com.evronor.sms_love_tem.models.NEWS_ID";

    public String getTitle() {
        // ParseObject.getString returns null for a missing or non-text field, so each text getter
        // here can return null.
        return getString("title");
    }

    public String getContent() {
        return getString("content");
    }

    public String getLink() {
        return getString("link");
    }

    public String getLinkImage() {
        return getString("linkImage");
    }

    public ParseFile getImage() {
        return getParseFile("image");
    }
}
