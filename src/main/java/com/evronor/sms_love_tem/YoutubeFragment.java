/*
 * Builds its view in code rather than from a layout: a JavaScript-enabled WebView pointed at the
 * embed address formed from the video id argument.
 */
package com.evronor.sms_love_tem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id is in the arguments under YOUTUBE_ID, in a WebView on the
 * video's embed page.
 */
public class YoutubeFragment extends Fragment {
    public static final String YOUTUBE_ID = "com.evronor.sms_love_tem.models.YOUTUBE_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The embedded player runs on JavaScript, so the page cannot play with it off.
        webView.getSettings().setJavaScriptEnabled(true);
        // The fragment must be created with arguments holding YOUTUBE_ID, because getArguments()
        // is null otherwise.
        webView.loadUrl("https://www.youtube.com/embed/" + getArguments().getString(YOUTUBE_ID));
        return webView;
    }
}
