/*
 * Robolectric checks of the search screen. Each test first writes one category and four posts
 * through TestDb, then opens SearchActivity, either with an ACTION_SEARCH intent or from the home
 * screen's favourites menu item. It reads the RecyclerView back as a single string of header
 * message and row titles, and compares that string whole. The helpers idle, text, home and started
 * come from CategoriesActivityTest, so these tests depend on them.
 */
package com.evronor.sms_love_tem;

import static com.evronor.sms_love_tem.CategoriesActivityTest.*;
import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The rows are chosen so that "rose" matches post 3 by title, post 2 by content and post 1
     * only by its note, written as "ROSE". Post 4 matches nothing but is a favourite along with
     * post 2. This must run before the activity is built, because the screen reads the file when
     * it starts.
     */
    private void posts() {
        SQLiteDatabase db = TestDb.create(context);
        TestDb.insert(db, "category", "cat_id", 1, "cat_content", "About love", "cat_thumbnail", "love.png");
        TestDb.insert(db, "post", "po_id", 1, "po_category_id", 1, "po_title", "Dawn", "po_note", "a ROSE at dawn");
        TestDb.insert(db, "post", "po_id", 2, "po_category_id", 1, "po_title", "Bloom", "po_content", "a Rose blooms", "po_isfavorite", 1);
        TestDb.insert(db, "post", "po_id", 3, "po_category_id", 1, "po_title", "Red rose", "po_content", "rose again");
        TestDb.insert(db, "post", "po_id", 4, "po_category_id", 1, "po_title", "Other", "po_content", "nothing", "po_isfavorite", 1);
        db.close();
    }

    private Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH, null, context, SearchActivity.class).putExtra(SearchManager.QUERY, query);
    }

    /** The header's text, then each row's title. */
    private static String shown(SearchActivity screen) {
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Position 0 is the header, so titles are read from position 1 on; when nothing matches,
        // only the header's message is returned.
        StringBuilder out = new StringBuilder(text(list, 0, R.id.tv_message));
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            out.append(" | ").append(text(list, i, R.id.tv_title));
        }
        return out.toString();
    }

    @Test
    public void searchListsTitleThenContentThenNoteMatchesEachOnce() {
        posts();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search("rose")).setup().get();

        // Each match appears once, and the case of "rose" does not matter: title match Red rose,
        // then content match Bloom, then note match Dawn.
        assertEquals("3 post(s) found | Red rose | Bloom | Dawn", shown(screen));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);
    }

    @Test
    public void newSearchIntentReplacesTheListAndNoMatchSaysTheListIsEmpty() {
        posts();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search("rose")).setup();

        // newIntent hands the second query to the activity that is already running, and the list
        // it shows must be replaced; "OTHER" matches post 4's title "Other" although the case
        // differs.
        controller.newIntent(search("OTHER"));
        assertEquals("1 post(s) found | Other", shown(controller.get()));

        controller.newIntent(search("tulip"));
        // With no match, the header holds the list_null_message string alone and no row follows
        // it.
        assertEquals(context.getString(R.string.list_null_message), shown(controller.get()));
    }

    @Test
    public void favouritesFromTheHomeMenuListTheFavouritePosts() {
        posts();
        CategoriesActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();

        // Only posts 2 and 4 have po_isfavorite set, and they are listed in id order.
        assertEquals("2 favourite post(s) | Bloom | Other", shown(screen));
        assertEquals(context.getString(R.string.favorites),
                ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
