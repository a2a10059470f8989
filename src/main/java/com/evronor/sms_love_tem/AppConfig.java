/*
 * Constants read elsewhere in the app: the name of the bundled database, the pairs of text
 * replacements applied to HTML posts, and the Parse connection values used when the application
 * starts.
 */
package com.evronor.sms_love_tem;

/**
 * The app's settings.
 */
public class AppConfig {

    /**
     * The asset file name of the bundled SQLite database, also its name in the databases folder.
     */
    public static final String DB_NAME = "almadrassa.db";

    /**
     * Replacements made, in order, in HTML post content before Html.fromHtml: each STRING_CHANGE[i]
     * becomes STRING_TO_CHANGE[i]. Html.fromHtml drops plain line breaks, so they become <br>.
     */
    public static final String[] STRING_CHANGE = {"\r\n", "\n"};
    /**
     * The two arrays are read in step by index, so they must stay the same length. "\r\n" has to
     * come first: replacing "\n" first would leave a stray "\r" in front of each <br>.
     */
    public static final String[] STRING_TO_CHANGE = {"<br>", "<br>"};

    /**
     * The Parse server that serves the News, on this machine (see parse-server/config.json).
     */
    public static final String PARSE_APPLICATION_ID = "sms_love_tem";
    public static final String PARSE_CLIENT_KEY = "sms_love_tem_client_key";
    public static final String PARSE_SERVER_URL = "http://127.0.0.1:1337/parse/";
}
