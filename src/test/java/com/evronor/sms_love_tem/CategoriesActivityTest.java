/*
 * Robolectric tests of the home screen. Each test writes its own rows with TestDb, starts
 * CategoriesActivity, lets posted work run, then reads the laid-out list or the intent the
 * activity started. The static helpers home, idle, started, row and text are shared by the tests.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.TextView;

import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.*;
import com.evronor.sms_love_tem.utils.Setting_preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    /**
     * The application context. The test rows are written through it, and the activity later opens
     * the same database storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    static CategoriesActivity home() {
        // setup() runs create, start and resume. idle() then lets the RecyclerView lay out and
        // bind its rows.
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        idle();
        return home;
    }

    /** Runs posted work, which lays out the screen. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, checked to be {@code screen}. */
    static Intent started(Activity activity, Class<?> screen) {
        // Takes the intent off the shadow's queue, so a second call sees the next one. It is null
        // when nothing was started, which fails the test on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The row at position of the screen's list (R.id.recyclerView), laid out on a 1080x1920 screen. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 1080x1920 measure and layout make the RecyclerView bind its visible rows, so
        // findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        // Works only for a position that is laid out. For any other, the holder is null and the
        // call throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Category 3 has no posts and is left out, so the count is the header plus two. Love has 3
     * posts with 2 read, giving "2 / 3 read", and Morning gives "0 / 1 read".
     */
    @Test
    public void homeListsCategoriesWithPostsTheirReadCountsAndAQuoteIfAny() {
        SQLiteDatabase db = TestDb.create(context);
        TestDb.insert(db, "category", "cat_id", 1, "cat_title", "Love", "cat_thumbnail", "love.png");
        TestDb.insert(db, "category", "cat_id", 2, "cat_title", "Morning", "cat_thumbnail", "morning.png");
        TestDb.insert(db, "category", "cat_id", 3, "cat_title", "Empty", "cat_thumbnail", "love.png");
        TestDb.insert(db, "post", "po_category_id", 1, "po_isread", 1);
        TestDb.insert(db, "post", "po_category_id", 1, "po_isread", 1);
        TestDb.insert(db, "post", "po_category_id", 1);
        TestDb.insert(db, "post", "po_category_id", 2);
        TestDb.insert(db, "quote", "qu_id", 1, "qu_content", "Love is patient", "qu_author", "Paul");
        db.close();

        RecyclerView list = home().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Love is patient", text(list, 0, R.id.tv_message));
        assertEquals("Paul", text(list, 0, R.id.tv_author));
        assertEquals("Love", text(list, 1, R.id.tv_title));
        assertEquals("2 / 3 read", text(list, 1, R.id.tv_count));
        assertEquals("Morning", text(list, 2, R.id.tv_title));
        assertEquals("0 / 1 read", text(list, 2, R.id.tv_count));

        // With the quote table emptied, the next home gets a null quote, and the header keeps its
        // layout text, here empty.
        new DataBaseHelper(context).getWritableDatabase().delete("quote", null, null);
        list = home().findViewById(R.id.recyclerView);
        assertEquals("", text(list, 0, R.id.tv_message));
        assertEquals("", text(list, 0, R.id.tv_author));
    }

    /**
     * Sixty categories force the list to scroll. Category id 20 sits at list index 19, which is
     * adapter position 20.
     */
    @Test
    public void tapOpensTheCategorysPostsAndHomeComesBackScrolledToIt() {
        SQLiteDatabase db = TestDb.create(context);
        for (int i = 1; i <= 60; i++) {
            TestDb.insert(db, "category", "cat_id", i, "cat_title", "C" + i, "cat_thumbnail", "love.png", "cat_content", "x");
            TestDb.insert(db, "post", "po_id", i, "po_category_id", i);
        }
        db.close();
        CategoriesActivity home = home();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Scrolling first makes sure row 20 is bound before it is clicked.
        list.scrollToPosition(20);
        idle();

        // The click sends category id 20 and position 20, and it finishes the home screen.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent next = started(home, PostsActivity.class);
        assertEquals(20, next.getIntExtra(Category.ID, 0));
        assertEquals(20, next.getIntExtra(Category.POSITION, 0));
        assertTrue(home.isFinishing());

        // Creating PostsActivity from that intent is what saves the position, so the last category
        // is read only after this.
        Robolectric.buildActivity(PostsActivity.class, next).setup();
        assertEquals(20, new Setting_preference(context).getLastCategory());
        list = home().findViewById(R.id.recyclerView);
        // GridLayoutManager extends LinearLayoutManager, so this cast gives access to
        // findFirstVisibleItemPosition.
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Favorites and search both open SearchActivity and differ only in the Post.TYPE extra. The
     * other screens get no extra, read here as null.
     */
    @Test
    public void menuItemsOpenTheirScreens() {
        TestDb.create(context).close();
        CategoriesActivity home = home();
        int[] items = {R.id.action_news, R.id.action_fast_info, R.id.action_favorites, R.id.action_search,
                R.id.action_help, R.id.action_crypt};
        Class<?>[] screens = {NewsActivity.class, FastInfoActivity.class, SearchActivity.class, SearchActivity.class,
                HelpActivity.class, CryptActivity.class};
        String[] types = {null, null, Post.TYPE_FAVORITE, Post.TYPE_SEARCH, null, null};
        for (int i = 0; i < items.length; i++) {
            // A RoboMenuItem carries only the id, which is all the switch in onOptionsItemSelected
            // reads.
            home.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(types[i], started(home, screens[i]).getStringExtra(Post.TYPE));
        }
        assertTrue(home.isFinishing());
    }

    /**
     * With no activity able to view https, about and other apps each show the error toast and
     * start nothing. After a handler is registered, both start a VIEW intent, and the home screen
     * stays open.
     */
    @Test
    public void storeLinksOpenWhereAnAppHandlesThemElseAnErrorShows() {
        TestDb.create(context).close();
        CategoriesActivity home = home();
        int[] items = {R.id.action_about, R.id.action_other_apps};
        for (int item : items) {
            // Reset so that each item's toast is checked on its own.
            ShadowToast.reset();
            home.onOptionsItemSelected(new RoboMenuItem(item));
            assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }

        // Registers a stand-alone activity that answers VIEW on https, so both links now resolve.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName store = new ComponentName("store", "Store");
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(store, filter);
        for (int item : items) {
            home.onOptionsItemSelected(new RoboMenuItem(item));
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        }
        assertFalse(home.isFinishing());
    }

    /**
     * CategoriesActivity keeps the default back behaviour: it finishes and starts nothing.
     */
    @Test
    public void backLeavesTheApp() {
        TestDb.create(context).close();
        CategoriesActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
