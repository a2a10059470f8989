/*
 * Tests PostsActivity, which lists one category's posts below a header row. Each row shows icons
 * for the post's marks and a card colour for favourites. A tap goes through the ad counter before
 * opening ContentActivity. A long press toggles the post's bookmark. A menu item toggles the
 * category's bookmark. A test button appears only for test categories. The category helper writes
 * a category with post 7, which has every mark, and post 8, which has none. The posts helper opens
 * the screen with the extras the home screen sends and waits for pending work.
 */
package com.evronor.sms_love_tem;

import static com.evronor.sms_love_tem.CategoriesActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.TextView;

import com.evronor.sms_love_tem.models.*;
import com.evronor.sms_love_tem.utils.ForAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The test flag decides whether the test button appears, and a score of 10 makes it ask before
     * opening the test.
     */
    private void category(int id, int test, int score) {
        SQLiteDatabase db = TestDb.create(context);
        TestDb.insert(db, "category", "cat_id", id, "cat_title", "Love", "cat_content", "About love",
                "cat_image", "love.png", "cat_thumbnail", "love.png", "cat_test", test, "cat_score", score);
        TestDb.insert(db, "post", "po_id", 7, "po_category_id", id, "po_title", "Rose", "po_content", "Red rose",
                "po_isread", 1, "po_isfavorite", 1, "po_bookmark", 1, "po_audio", "love_song.mp3",
                "po_youtube", "abc", "po_thumbnail", "rose.png");
        TestDb.insert(db, "post", "po_id", 8, "po_category_id", id, "po_title", "Plain");
        db.close();
    }

    /** The posts screen as the home screen opens it. */
    private PostsActivity posts(int id) {
        Intent intent = new Intent(context, PostsActivity.class).putExtra(Category.ID, id).putExtra(Category.POSITION, 1);
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        // Pending main-thread work must finish before rows can be looked up by position.
        idle();
        return posts;
    }

    private static View row(PostsActivity posts, int position) {
        RecyclerView list = posts.findViewById(R.id.rv_posts);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int card(View row) {
        return ((CardView) row.findViewById(R.id.cv_post)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void rowsShowTheirPostsMarks() {
        category(3, 0, 0);
        PostsActivity posts = posts(3);
        // Position 0 is the header, so post 7 sits at 1 and post 8 at 2.
        View marked = row(posts, 1), plain = row(posts, 2);

        assertEquals("Rose", ((TextView) marked.findViewById(R.id.tv_title)).getText().toString());
        // Each icon must appear for post 7, whose read, bookmark, audio, youtube and thumbnail
        // fields are all set, and stay hidden for post 8.
        for (int id : new int[]{R.id.iv_read, R.id.iv_bookmark, R.id.iv_audio, R.id.iv_youtube, R.id.iv_image, R.id.iv_text}) {
            assertTrue(shown(marked, id));
            assertFalse(shown(plain, id));
        }
        assertEquals(ContextCompat.getColor(context, R.color.postFavoriteBackground), card(marked));
        assertEquals(ContextCompat.getColor(context, R.color.postBackground), card(plain));
    }

    @Test
    public void aCategoryWithoutImageStillShowsItsPostTitles() {
        SQLiteDatabase db = TestDb.create(context);
        // This category has no cat_image, which the screen must handle without breaking its rows.
        TestDb.insert(db, "category", "cat_id", 5, "cat_title", "Plain", "cat_content", "No picture", "cat_thumbnail", "love.png");
        TestDb.insert(db, "post", "po_id", 9, "po_category_id", 5, "po_title", "Seen");
        db.close();
        TextView title = row(posts(5), 1).findViewById(R.id.tv_title);
        assertEquals("Seen", title.getText().toString());
        // An alpha of 255 means the title is fully opaque, not faded out.
        assertEquals(255, Color.alpha(title.getCurrentTextColor()));
    }

    @Test
    public void firstTapAtTheAdCountOpensNothingTheSecondOpensThePost() {
        category(3, 0, 0);
        // With incPub at 0 and this ad setting, the first tap is used up by the ad counter and
        // only the second opens the post.
        ForAll.incPub = 0;
        ForAll.adMob1StartApp2Inter = 1;
        PostsActivity posts = posts(3);

        row(posts, 2).performClick();
        assertNull(shadowOf(posts).getNextStartedActivity());

        row(posts, 2).performClick();
        assertEquals(8, started(posts, ContentActivity.class).getIntExtra(Post.ID, 0));
    }

    @Test
    public void longPressTogglesThePostsBookmarkAndTheMenuItemTheCategorys() {
        category(3, 0, 0);
        PostsActivity posts = posts(3);
        String sql = "SELECT po_bookmark FROM post WHERE po_id = 8";
        for (int bookmark : new int[]{1, 0}) {
            // Post 8's bookmark goes from 0 to 1 and back to 0, and its icon follows after the
            // idle.
            row(posts, 2).performLongClick();
            idle();
            assertEquals(bookmark, TestDb.number(context, sql));
            assertEquals(bookmark == 1, shown(row(posts, 2), R.id.iv_bookmark));
        }

        sql = "SELECT cat_bookmark FROM category WHERE cat_id = 3";
        // The menu item toggles cat_bookmark in the same 1-then-0 way.
        posts.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        assertEquals(1, TestDb.number(context, sql));
        posts.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        assertEquals(0, TestDb.number(context, sql));
    }

    @Test
    public void testButtonShowsOnlyForATestCategoryAndOpensItsTest() {
        category(3, 0, 0);
        // cat_test of 0 hides the button completely (GONE), so it takes no space.
        assertEquals(View.GONE, posts(3).findViewById(R.id.fabRead).getVisibility());

        // A second category with cat_test 1 and score 5 shows the button, and a click opens
        // TestActivity for category 4 straight away.
        category(4, 1, 5);
        PostsActivity posts = posts(4);
        View fab = posts.findViewById(R.id.fabRead);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(4, started(posts, TestActivity.class).getIntExtra(Category.ID, 0));
    }

    @Test
    public void testButtonAtFullScoreAsksFirstThenOkOpensTheTest() {
        category(4, 1, 10);
        PostsActivity posts = posts(4);

        posts.findViewById(R.id.fabRead).performClick();
        idle();
        // At a score of 10 the first click only shows the score_is_bravo Snackbar. Its action
        // button then opens the test.
        assertNull(shadowOf(posts).getNextStartedActivity());
        View window = posts.getWindow().getDecorView();
        TextView snackbar = window.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(context.getString(R.string.score_is_bravo), snackbar.getText().toString());

        window.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(4, started(posts, TestActivity.class).getIntExtra(Category.ID, 0));
    }
}
