/*
 * Robolectric checks of the quiz screen. setUp makes media players report fixed timings. It writes
 * category 7 with ten questions, Q1 to Q10, whose answers cycle through buttons 1 to 4 and whose
 * help texts are H1 to H10, and category 8 with a single question. The helpers open the quiz the
 * way the app does, pick the right or a wrong button from the shown question's number, and advance
 * the main looper's clock to drive the screen's timers. At the end they check that PostsActivity
 * was started for the category, that the quiz is finishing, and what cat_score holds in the file.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private static final int[] CHOICES = {R.id.b_choise1, R.id.b_choise2, R.id.b_choise3, R.id.b_choise4};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every data source gets a duration of 1000 ms and a preparation delay of 0 ms, so the
        // screen's sounds can be prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SQLiteDatabase db = TestDb.create(context);
        TestDb.insert(db, "category", "cat_id", 7, "cat_title", "Love", "cat_image", "love.png", "cat_test", 1);
        TestDb.insert(db, "category", "cat_id", 8, "cat_title", "Morning", "cat_test", 1);
        // Question 99 is category 8's only question, with answer "1" and no help, so that quiz
        // ends after one answer.
        TestDb.insert(db, "test", "te_id", 99, "te_category_id", 8, "te_question", "Other", "te_answer", "1",
                "te_choise1", "a", "te_choise2", "b", "te_choise3", "c", "te_choise4", "d");
        for (int n = 1; n <= 10; n++) {
            TestDb.insert(db, "test", "te_id", n, "te_category_id", 7, "te_question", "Q" + n,
                    "te_answer", answerOf(n), "te_help", "H" + n,
                    "te_choise1", "a", "te_choise2", "b", "te_choise3", "c", "te_choise4", "d");
        }
        db.close();
    }

    private static String answerOf(int n) {
        // Cycles 1 to 4: n = 1 gives "1", n = 4 gives "4", n = 5 gives "1", n = 10 gives "2".
        return String.valueOf((n - 1) % 4 + 1);
    }

    /** The quiz as CategoriesActivity/PostsActivity open it: through ForAll.goToTest. */
    private TestActivity start() {
        return start(7).get();
    }

    private ActivityController<TestActivity> start(int categoryId) {
        // A bare Activity acts as the caller; the intent that goToTest starts is captured from its
        // shadow, so the quiz gets the same extras as on the app's own path.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Category category = new Category();
        category.setId(categoryId);
        ForAll.goToTest(from, category);
        return Robolectric.buildActivity(TestActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static String question(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_question)).getText().toString();
    }

    /** The choice button of the shown question: the right one, or a wrong one. */
    private static View choice(Activity a, boolean right) {
        // For "Q7", answerOf(7) is 3, so the right button is CHOICES[2] and the wrong one
        // CHOICES[3 % 4]. For answer 4 the wrong one is CHOICES[0]. answer % 4 never equals answer
        // - 1, so the wrong button always differs from the right one. This only parses
        // "Q"-numbered questions; "Other" would throw NumberFormatException.
        int answer = Integer.parseInt(answerOf(Integer.parseInt(question(a).substring(1))));
        return a.findViewById(CHOICES[right ? answer - 1 : answer % 4]);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int background(View v) {
        // This reads the resource id that Robolectric recorded when the background drawable was
        // inflated, so the test can compare it with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private void assertBackToCategoryWithScore(Activity a, int score) {
        assertBackToCategoryWithScore(a, 7, score);
    }

    private void assertBackToCategoryWithScore(Activity a, int categoryId, int score) {
        // getNextStartedActivity consumes the intent; if nothing was started it is null and the
        // next line throws NullPointerException.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(categoryId, next.getIntExtra(Category.ID, 0));
        assertTrue(a.isFinishing());
        // The score is read from the database file itself, not from the screen.
        assertEquals(score, TestDb.number(context, "SELECT cat_score FROM category WHERE cat_id = ?", "" + categoryId));
    }

    private TestActivity answerRight(int count) {
        TestActivity a = start();
        for (int i = 0; i < count; i++) {
            choice(a, true).performClick();
            // 100 ms of looper time is enough for the next question to appear; the ten-answer test
            // shows it still unchanged at 50 ms.
            idle(100);
        }
        return a;
    }

    @Test
    public void tenRightAnswersGoThroughTheCategorysQuestionsAndSaveTenAfterTheBravo() {
        TestActivity a = start();
        RatingBar rating = a.findViewById(R.id.rb_test);
        Set<String> shown = new HashSet<>();
        for (int i = 1; i <= 10; i++) {
            String q = question(a);
            // A repeated question makes shown.add return false, so all ten questions must each
            // appear exactly once.
            assertTrue(q, q.matches("Q([1-9]|10)") && shown.add(q));
            choice(a, true).performClick();
            // The rating bar counts right answers: i after the i-th one.
            assertEquals(i, rating.getRating(), 0);
            if (i < 10) {
                idle(50);
                assertEquals(q, question(a));
                idle(50);
                assertNotEquals(q, question(a));
            }
        }
        // After the tenth answer nothing has been started yet; only after the further 1000 ms does
        // the quiz return with 10.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(1000);
        assertBackToCategoryWithScore(a, 10);
    }

    @Test
    public void aCategoryOfFewerThanTenQuestionsEndsWithTheBravoAfterItsLast() {
        TestActivity a = start(8).get();
        assertEquals("Other", question(a));
        // The answer is "1", so b_choise1 is right and the saved score is 1.
        a.findViewById(R.id.b_choise1).performClick();
        idle(1000);
        assertBackToCategoryWithScore(a, 8, 1);
    }

    @Test
    public void aQuizScreenClosedDuringAQuestionSavesAndOpensNothingLater() {
        ActivityController<TestActivity> quiz = start(7);
        choice(quiz.get(), true).performClick();
        idle(100);
        // The screen is destroyed before the 59-second question timer can end the quiz. 61 s later
        // it has still started nothing, and cat_score keeps its column default of 0.
        quiz.pause().stop().destroy();
        idle(61_000);
        assertNull(shadowOf(quiz.get()).getNextStartedActivity());
        assertEquals(0, TestDb.number(context, "SELECT cat_score FROM category WHERE cat_id = 7"));
    }

    @Test
    public void wrongAnswerMarksTheChoiceShowsTheHelpAndStopsTheQuiz() {
        TestActivity a = answerRight(2);
        String q = question(a);
        View wrong = choice(a, false);
        wrong.performClick();

        assertEquals(R.drawable.button_false, background(wrong));
        assertEquals(R.drawable.button_true, background(choice(a, true)));
        TextView help = a.findViewById(R.id.tv_response);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals("H" + q.substring(1), help.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_title_response).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_back).getVisibility());

        // A right click after a wrong answer does not count. The 61 s pass without a timeout
        // either: the question, the rating of 2 and the absence of a started screen are all
        // unchanged.
        choice(a, true).performClick();
        idle(61_000);
        assertEquals(q, question(a));
        assertEquals(2, ((RatingBar) a.findViewById(R.id.rb_test)).getRating(), 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backButtonReturnsToTheCategoryAndSavesTheScore() {
        TestActivity a = answerRight(3);
        choice(a, false).performClick();
        a.findViewById(R.id.b_back).performClick();
        assertBackToCategoryWithScore(a, 3);
    }

    @Test
    public void replaySavesTheScoreAndOpensTheQuizAgain() {
        TestActivity a = answerRight(1);
        choice(a, false).performClick();
        a.findViewById(R.id.b_replay).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, TestDb.number(context, "SELECT cat_score FROM category WHERE cat_id = 7"));
        TestActivity again = Robolectric.buildActivity(TestActivity.class, next).setup().get();
        assertTrue(question(again).matches("Q([1-9]|10)"));
        assertEquals(0, ((RatingBar) again.findViewById(R.id.rb_test)).getRating(), 0);
    }

    @Test
    public void eachQuestionHas59SecondsThenTheQuizReturnsToTheCategoryWithTheScore() {
        new Setting_preference(context).updatesound(false);
        TestActivity a = start();
        idle(30_000);
        choice(a, true).performClick();
        // 30 s into the first question a right answer comes, then 100 ms for the next question and
        // 58 s of it pass with nothing started. 2 s more passes its 59 s, so each question gets
        // its own timer, and the quiz returns with a score of 1.
        idle(100 + 58_000);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(2_000);
        assertBackToCategoryWithScore(a, 1);
    }

    @Test
    public void backKeyAndUpSaveTheScore() {
        TestActivity a = answerRight(2);
        a.onBackPressed();
        assertBackToCategoryWithScore(a, 2);

        a = answerRight(4);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is its navigation (up) button; clicking every
        // ImageButton child presses it without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertBackToCategoryWithScore(a, 4);
    }

    @Test
    public void soundMenuItemTogglesTheSoundSettingAndKeepsIt() {
        TestActivity a = start();
        // Three clicks turn the setting off, on and off again. The new quiz screen starts from
        // that stored off state, so its one click turns it on.
        shadowOf(a).clickMenuItem(R.id.action_sound);
        assertFalse(new Setting_preference(context).getsound());
        shadowOf(a).clickMenuItem(R.id.action_sound);
        assertTrue(new Setting_preference(context).getsound());
        shadowOf(a).clickMenuItem(R.id.action_sound);

        TestActivity again = start();
        shadowOf(again).clickMenuItem(R.id.action_sound);
        assertTrue(new Setting_preference(context).getsound());
    }
}
