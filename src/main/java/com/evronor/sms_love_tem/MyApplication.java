/*
 * Runs once per process, before any activity. It registers the News subclass and initializes Parse
 * with AppConfig's server values and a local datastore.
 */
package com.evronor.sms_love_tem;

import android.app.Application;

import com.evronor.sms_love_tem.models.News;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * Starts Parse for the news screens: registers the News class and keeps a local datastore, which
 * the news list reads without a network and the news detail reads always.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before Parse.initialize so that queries on the "News" class
        // return News objects.
        ParseObject.registerSubclass(News.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(AppConfig.PARSE_APPLICATION_ID)
                .clientKey(AppConfig.PARSE_CLIENT_KEY)
                .server(AppConfig.PARSE_SERVER_URL)
                .enableLocalDataStore()
                .build());
    }
}
