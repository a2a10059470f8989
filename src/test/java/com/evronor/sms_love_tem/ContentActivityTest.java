/*
 * Robolectric tests of ContentActivity, opened by post id as ForAll.goToContent does. A fresh
 * database from @Before backs each test. The tests check rendered text, flags written back to the
 * post table, shared text, audio playback, the playing notification, banner alternation and
 * navigation out. Database effects are read back with SQL, and the player is read through
 * reflection.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    /**
     * Mixes both line-break forms with a tag. After AppConfig's replacements and Html.fromHtml, it
     * renders as "Line1\nLine2\nBold", with "Bold" in a bold span.
     */
    private static final String HTML = "Line1\r\nLine2\n<b>Bold</b>";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts from the same rows. Post 1 is in category 2,
     * which the up and back test relies on.
     */
    @Before
    public void database() {
        SQLiteDatabase db = TestDb.create(app);
        TestDb.insert(db, "category", "cat_id", 1, "cat_title", "Love", "cat_image", "love.png");
        TestDb.insert(db, "category", "cat_id", 2, "cat_title", "Morning", "cat_image", "morning.png");
        TestDb.insert(db, "post", "po_id", 1, "po_category_id", 2, "po_title", "Rose", "po_ishtml", 1,
                "po_content", HTML, "po_note", "A note", "po_image", "rose.png");
        // no title: 36 characters of plain text inside a tag; then exactly 32 characters; then nothing
        TestDb.insert(db, "post", "po_id", 2, "po_category_id", 1, "po_ishtml", 1,
                "po_content", "<b>abcdefghijklmnopqrstuvwxyz0123456789</b>");
        TestDb.insert(db, "post", "po_id", 3, "po_category_id", 1,
                "po_content", "Plain <b>text</b> stays as it is");
        // Post 4 has no title and no content. It gives the no_title fallback and a share text that
        // holds only the app's store address.
        TestDb.insert(db, "post", "po_id", 4, "po_category_id", 1);
        TestDb.insert(db, "post", "po_id", 5, "po_category_id", 1, "po_title", "Song", "po_audio", "love_song.mp3");
        TestDb.insert(db, "post", "po_id", 6, "po_category_id", 1, "po_title", "Clip", "po_youtube", "abc123");
        TestDb.insert(db, "post", "po_id", 7, "po_category_id", 1, "po_title", "Old", "po_isread", 1);
        // Audio with autoplay 1, used to test playback from the moment the post opens and the
        // notification on leaving.
        TestDb.insert(db, "post", "po_id", 8, "po_category_id", 1, "po_title", "Loop",
                "po_audio", "love_song.mp3", "po_autoplay", 1);
        // An image name with no asset file behind it.
        TestDb.insert(db, "post", "po_id", 9, "po_category_id", 1, "po_title", "Lost", "po_image", "missing.png");
        db.close();
    }

    private ActivityController<ContentActivity> open(int postId) {
        // as ForAll.goToContent sends it
        Intent intent = new Intent(app, ContentActivity.class).putExtra(Post.ID, postId);
        // setup() drives create, start and resume. The idle then runs any posted work before
        // assertions.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private long flag(String column, int postId) {
        // Reads the column straight from the database, so the asserts see what the activity wrote
        // rather than what it holds in memory.
        return TestDb.number(app, "SELECT " + column + " FROM post WHERE po_id = ?", "" + postId);
    }

    private static String text(Activity a, int id) {
        // Idles first, so posted UI work such as showing a snackbar has run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity a) {
        return text(a, android.support.design.R.id.snackbar_text);
    }

    private static String title(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static MediaPlayer player(Activity a) {
        // Reads the activity's private mediaPlayer field by name, so renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(a, "mediaPlayer");
    }

    /** Any audio plays for 65 seconds. */
    private static void playableAudio() {
        // A duration of 65000 ms is 65 s, which the end timer shows as "01:05". The second
        // argument is the preparation delay, here none.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    private static float sp(TextView view) {
        // Divides the pixel size by scaledDensity to get sp, so a 14 sp setting reads 14 whatever
        // density the test runs at.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void showsTitleHtmlContentWithLineBreaksAndTagsAndTheNote() {
        Activity a = open(1).get();

        assertEquals("Rose", title(a));
        assertEquals("Line1\nLine2\nBold", text(a, R.id.tv_content));
        Spanned content = (Spanned) ((TextView) a.findViewById(R.id.tv_content)).getText();
        // Html.fromHtml turns <b> into a StyleSpan, whose bounds must cover exactly "Bold".
        StyleSpan bold = content.getSpans(0, content.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Bold", content.subSequence(content.getSpanStart(bold), content.getSpanEnd(bold)).toString());
        assertEquals("A note", text(a, R.id.tv_note));
    }

    /**
     * Post 2 is HTML, so its tags are stripped before the 36 characters are cut to their first 32,
     * "abcdefghijklmnopqrstuvwxyz012345", followed by " ...".
     */
    @Test
    public void withoutTitleTheToolbarShowsTheCutPlainContentOrNoTitle() {
        assertEquals("abcdefghijklmnopqrstuvwxyz012345 ...", title(open(2).get()));

        Activity plain = open(3).get();
        // Post 3 is not HTML, so both the title and the content keep the tags as literal text.
        assertEquals("Plain <b>text</b> stays as it is", title(plain));
        assertEquals("Plain <b>text</b> stays as it is", text(plain, R.id.tv_content));

        // Post 4 has no content either, so the title falls back to the no_title string.
        assertEquals(app.getString(R.string.no_title), title(open(4).get()));
    }

    /**
     * With no asset behind the name, the image view falls back to the placeholder drawable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes a missing stream to no bitmap, as a device does
    public void anImageMissingFromTheAssetsShowsThePlaceholder() {
        Activity a = open(9).get();
        assertEquals("Lost", title(a));
        // The placeholder is set as the view's background, so the check reads which resource
        // created that drawable.
        assertEquals(R.drawable.no_image_available,
                shadowOf(a.findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
    }

    @Test
    public void readButtonMarksReadAtOnceAndUnreadOnlyAfterOk() {
        Activity a = open(1).get();
        // Post 1 starts unread, and one click writes 1 at once.
        a.findViewById(R.id.fabRead).performClick();
        assertEquals(1, flag("po_isread", 1));
        assertEquals(app.getString(R.string.post_is_read), snackbar(a));

        Activity read = open(7).get();
        read.findViewById(R.id.fabRead).performClick();
        // For an already read post the click only asks. The flag stays 1 until the snackbar's
        // action is clicked.
        assertEquals(app.getString(R.string.post_is_not_read), snackbar(read));
        assertEquals(1, flag("po_isread", 7));
        read.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, flag("po_isread", 7));
    }

    @Test
    public void favouriteItemTogglesTheFlagInTheDatabase() {
        Activity a = open(1).get();
        // Each click flips the stored flag, 0 to 1 and then back to 0, with the matching snackbar
        // each time.
        shadowOf(a).clickMenuItem(R.id.action_favorite);
        assertEquals(1, flag("po_isfavorite", 1));
        assertEquals(app.getString(R.string.post_is_favorite), snackbar(a));

        shadowOf(a).clickMenuItem(R.id.action_favorite);
        assertEquals(0, flag("po_isfavorite", 1));
        assertEquals(app.getString(R.string.post_is_not_favorite), snackbar(a));
    }

    @Test
    public void textSizeTogglesBetween14And20AndIsKeptForTheNextPost() {
        Activity a = open(1).get();
        // The content starts at 14 sp. The format item switches it to 20 and stores the choice in
        // Setting_preference, which the next opened post applies.
        assertEquals(14f, sp((TextView) a.findViewById(R.id.tv_content)), 0.01f);
        shadowOf(a).clickMenuItem(R.id.action_format);
        assertEquals(20f, sp((TextView) a.findViewById(R.id.tv_content)), 0.01f);
        assertTrue(new Setting_preference(app).isLargeText());

        Activity next = open(3).get();
        assertEquals(20f, sp((TextView) next.findViewById(R.id.tv_content)), 0.01f);
        shadowOf(next).clickMenuItem(R.id.action_format);
        assertEquals(14f, sp((TextView) next.findViewById(R.id.tv_content)), 0.01f);
        assertFalse(new Setting_preference(app).isLargeText());
    }

    private String shared(int postId) {
        Activity a = open(postId).get();
        shadowOf(a).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the real send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsThePlainTextOfTheContent() {
        // For the HTML post, line breaks become spaces and tags are removed. Post 3, not HTML,
        // goes out unchanged. Post 4, with no content, still ends with the app's store address.
        assertEquals("Line1 Line2 Bold", shared(1));
        assertEquals("Plain <b>text</b> stays as it is", shared(3));
        assertTrue(shared(4).endsWith("https://play.google.com/store/apps/details?id=com.evronor.sms_love_tem"));
    }

    @Test
    public void audioPlayerPlaysPausesAndRepeatTogglesAutoplayAndLooping() {
        playableAudio();
        Activity a = open(5).get();
        // A failed audio load would show a toast, so no toast means the audio prepared.
        assertNull("audio did not load", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_player).getVisibility());
        assertEquals("01:05", text(a, R.id.tv_end_timer_player));
        View play = a.findViewById(R.id.ib_play_pause_player);
        play.performClick();
        assertTrue(player(a).isPlaying());
        play.performClick();
        assertFalse(player(a).isPlaying());

        View repeat = a.findViewById(R.id.ib_repeat);
        // Turning repeat on writes autoplay 1, sets looping and starts playback even from pause.
        // Turning it off writes 0 and stops looping.
        repeat.performClick();
        assertEquals(1, flag("po_autoplay", 5));
        assertTrue(player(a).isLooping());
        assertTrue(player(a).isPlaying());
        repeat.performClick();
        assertEquals(0, flag("po_autoplay", 5));
        assertFalse(player(a).isLooping());

        repeat.performClick(); // on again while playing: it keeps playing, now in a loop
        assertTrue(player(a).isPlaying());
        assertTrue(player(a).isLooping());
    }

    @Test
    public void leavingWhilePlayingPostsTheNotificationOnlyThen() {
        playableAudio();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Post 8 has autoplay 1, so it plays in a loop from the moment it opens.
        ActivityController<ContentActivity> autoplay = open(8);
        assertTrue(player(autoplay.get()).isPlaying());
        assertTrue(player(autoplay.get()).isLooping());
        // Pausing while audio plays posts the notification under NOTIFICATION_ID, with the post
        // title in the lesting_music text.
        autoplay.pause();
        Notification n = shadowOf(manager).getNotification(ContentActivity.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.lesting_music, "Loop"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ActivityController<ContentActivity> stopped = open(5);
        // Opening post 5, which does not autoplay, leaves no notification: the one from post 8 is
        // gone, and pausing without playback posts none.
        assertNull(shadowOf(manager).getNotification(ContentActivity.NOTIFICATION_ID));
        stopped.pause();
        assertNull(shadowOf(manager).getNotification(ContentActivity.NOTIFICATION_ID));
    }

    @Test
    public void videoPostHoldsTheYoutubeFragmentOtherPostsAlternateBanners() {
        // The banner choice is a static counter shared across tests and activities, so it is set
        // first to fix the order checked below.
        ForAll.adMob1StartApp2Ban = 1;
        Activity video = open(6).get();
        Fragment fragment = ((android.support.v4.app.FragmentActivity) video)
                .getSupportFragmentManager().findFragmentById(R.id.youtube_view);
        assertTrue(fragment instanceof YoutubeFragment);
        assertEquals("abc123", fragment.getArguments().getString(YoutubeFragment.YOUTUBE_ID));
        // A video post hides the image and both banners and leaves the counter where it was.
        assertEquals(View.GONE, video.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.startAppBanner).getVisibility());
        assertEquals(1, ForAll.adMob1StartApp2Ban);

        // The next two non-video posts alternate. The first shows adView and the image, and the
        // second shows startAppBanner, after which the counter is back at 1.
        Activity adMob = open(1).get();
        assertEquals(View.VISIBLE, adMob.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.VISIBLE, adMob.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, adMob.findViewById(R.id.startAppBanner).getVisibility());

        Activity startApp = open(1).get();
        assertEquals(View.GONE, startApp.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, startApp.findViewById(R.id.startAppBanner).getVisibility());
        assertEquals(1, ForAll.adMob1StartApp2Ban);
    }

    private static void assertOpensPostsOfCategory2(Activity a) {
        // Post 1's category is 2, so both exits must open PostsActivity for category 2 and finish
        // the content screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(Category.ID, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void upAndBackGoToThePostsOfThePostsCategory() {
        Activity up = open(1).get();
        Toolbar toolbar = up.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child, so clicking every ImageButton child
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertOpensPostsOfCategory2(up);

        Activity back = open(1).get();
        back.onBackPressed();
        assertOpensPostsOfCategory2(back);
    }
}
