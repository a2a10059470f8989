/*
 * Runs NewsActivity and NewsDetailActivity against a Parse server on localhost. The server's REST
 * API, called with the master key, seeds and clears News records. The screens read through the
 * Parse SDK. The list shows only records with online set, newest createdAt first, below a header
 * row. It pins them to the local datastore and shows them again from there when there is no
 * network. A failed query shows an error Snackbar. waitUntil pumps the main looper while
 * background queries finish.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.*;
import static com.evronor.sms_love_tem.CategoriesActivityTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronor.sms_love_tem.models.News;
import com.evronor.sms_love_tem.utils.ForAll;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** NewsActivity and NewsDetailActivity against the local Parse server (parse-server/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    /**
     * The list shortens content longer than 40 characters. LONG sits exactly at that length and
     * LONGER goes past it.
     */
    private static final String LONG = "Roses are red and violets are blue, I am"; // 40 characters
    private static final String LONGER = LONG + " thinking of you"; // 56 characters

    @Before
    @After
    public void deleteAllNews() throws Exception {
        // The limit of 1000 makes one GET return every record, so each can be deleted by objectId.
        // Running before and after each test keeps records from leaking between tests.
        JSONArray all = rest("GET", "classes/News?limit=1000", null).getJSONArray("results");
        for (int i = 0; i < all.length(); i++) {
            rest("DELETE", "classes/News/" + all.getJSONObject(i).getString("objectId"), null);
        }
        ForAll.incPub = 1; // not a multiple of 5: the first tap opens the story
    }

    @Test
    public void listsOnlineNewsNewestFirstPinsThemAndOpensTheTappedStory() throws Exception {
        JSONObject older = seed("Older", LONG, true);
        seed("Hidden", "offline", false);
        JSONObject newer = seed("Newer", LONGER, true);
        NewsActivity news = startNews();
        // Three items are the header plus the two online records. A local count of 2 shows that
        // only those two were pinned.
        waitUntil(() -> itemCount(news) == 3 && ParseQuery.getQuery(News.class).fromLocalDatastore().count() == 2);

        View first = row(news, 1), second = row(news, 2);
        assertEquals("Newer", text(first, R.id.tv_title));
        // LONGER, at 56 characters, is cut to its first 40 and followed by " ...". LONG, at
        // exactly 40, is shown whole.
        assertEquals(LONG + " ...", text(first, R.id.tv_content));
        assertEquals(new SimpleDateFormat("MMM dd,yyyy  hh:mm a").format(date(newer)), text(first, R.id.tv_date));
        assertEquals("Older", text(second, R.id.tv_title));
        assertEquals(LONG, text(second, R.id.tv_content));
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // The older record must be pinned too, not just the one shown first.
        assertNotNull(ParseQuery.getQuery(News.class).fromLocalDatastore().get(older.getString("objectId")));

        first.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getString("objectId"), open.getStringExtra(News.ID));

        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        assertEquals("Newer", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(LONGER, text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("https://example.com/Newer", text(detail.getWindow().getDecorView(), R.id.tv_link));
        // The detail date line shows the title, "updated on", and the Date's default toString.
        assertEquals("Newer updated on " + date(newer), text(detail.getWindow().getDecorView(), R.id.tv_date));
    }

    @Test
    public void aRowReboundToAStoryWithoutPictureKeepsNoEarlierPicture() throws Exception {
        seed("Plain", "a", true);
        NewsActivity news = startNews();
        waitUntil(() -> itemCount(news) == 2);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        ImageView image = holder.itemView.findViewById(R.id.iv_news);
        // Setting a bitmap by hand imitates a recycled row that still shows another story's
        // picture.
        image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)); // another story's picture

        list.getAdapter().bindViewHolder(holder, 1);
        // Rebinding to a story with no picture must reset the image to no_image.
        assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutNetworkSaysSoAndListsThePinnedOnlineNews() throws Exception {
        seed("Older", "a", true);
        seed("Hidden", "b", false);
        seed("Newer", "c", true);
        // Everything is pinned while still online, including the Hidden record, so the local query
        // must filter on online by itself.
        ParseObject.pinAll(ParseQuery.getQuery(News.class).find());
        deleteAllNews(); // from here on only the local datastore holds them
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected network steers the screen to the local datastore instead of the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));

        NewsActivity news = startNews();
        waitUntil(() -> itemCount(news) == 3);

        assertEquals(news.getString(R.string.eror_internet_use_locale), snackbar(news));
        // Hidden is pinned but absent, and the pinned records are still sorted newest first.
        assertEquals("Newer", text(row(news, 1), R.id.tv_title));
        assertEquals("Older", text(row(news, 2), R.id.tv_title));
    }

    @Test
    public void aRefusedQueryShowsTheServerErrorAndStopsTheSpinner() throws Exception {
        seed("Older", "a", true);
        JSONObject clp = rest("GET", "schemas/News", null).getJSONObject("classLevelPermissions");
        String allowed = clp.toString();
        // An empty find permission makes the SDK's query fail with a server error.
        clp.put("find", new JSONObject()); // nobody may query News
        rest("PUT", "schemas/News", "{\"classLevelPermissions\":" + clp + "}");
        try {
            NewsActivity news = startNews();
            SwipeRefreshLayout spinner = news.findViewById(R.id.swipe_refresh_layout);
            waitUntil(() -> news.getString(R.string.eror_internet).equals(snackbar(news)));
            assertFalse(spinner.isRefreshing());
            assertEquals(1, itemCount(news)); // the header only
        } finally {
            // The saved permissions are restored even if the test fails, so later tests can query
            // again.
            rest("PUT", "schemas/News", "{\"classLevelPermissions\":" + allowed + "}");
        }
    }

    private static NewsActivity startNews() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ForAll.goToNews(from);
        return Robolectric.buildActivity(NewsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 seconds. Each round idles the main looper so
        // callbacks posted from Parse's background threads run.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A final idle and check make a timeout fail with an assertion instead of passing
        // silently.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    private static int itemCount(NewsActivity news) {
        return ((RecyclerView) news.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        TextView view = activity.findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    private static Date date(JSONObject created) throws Exception {
        return Date.from(Instant.parse(created.getString("createdAt")));
    }

    /** Creates one News on the server; createdAt (which orders the list) rises with each call. */
    private static JSONObject seed(String title, String content, boolean online) throws Exception {
        // The short sleep keeps each seed's createdAt distinct, so the newest-first order is
        // decided.
        Thread.sleep(5);
        return rest("POST", "classes/News", new JSONObject().put("title", title).put("content", content)
                .put("link", "https://example.com/" + title).put("online", online).toString());
    }

    private static JSONObject rest(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", AppConfig.PARSE_APPLICATION_ID);
        c.setRequestProperty("X-Parse-Master-Key", "sms_love_tem_master_key");
        if (body != null) {
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Any status of 300 or above fails the test with the method, path and code in its message.
        assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole response body as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
