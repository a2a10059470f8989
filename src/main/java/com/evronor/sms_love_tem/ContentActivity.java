/*
 * Shows one post, chosen by the Post.ID intent extra and loaded with its category from
 * DataBaseHelper, and colors the screen from the post's or the category's image. When the post
 * names an audio asset, a MediaPlayer plays it with a play/pause button, a repeat toggle stored as
 * the post's autoplay flag, and a seek bar kept current by a 100 ms Handler loop that play()
 * starts. The floating button and the menu switch the read and favorite flags through the database
 * helper and mirror them on the in-memory Post; the menu also switches the text size kept in
 * Setting_preference, shares the post, or navigates through ForAll. A video id puts
 * YoutubeFragment in place of the image and both ad banners; otherwise the two banner types take
 * turns through a static value in ForAll. While audio is playing, onPause posts a notification
 * that reopens this screen, onCreate cancels it, and onDestroy releases the player.
 */
package com.evronor.sms_love_tem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class ContentActivity extends AppCompatActivity {
    /**
     * Shared by the cancel in onCreate and the notify in onPause, so reopening the screen removes
     * the notification this screen posted.
     */
    public static final int NOTIFICATION_ID = 543675543;
    /**
     * Asset-relative path of the image that is decoded for the palette, either under post_images/
     * or under category_images/.
     */
    private String pathImage;
    /**
     * Fallback color for every palette lookup, and the value that the chain of lookups compares
     * against to detect a missing swatch.
     */
    private int colorPrimary;
    private Post post;
    private TextView tvTitle, tvContent, tvStarttimePlayer, tvEndtimePlayer, tvNote;
    private ImageButton ibPlayer,ibRepeat;
    private RelativeLayout llPlayer;
    private String image;
    private ImageView imageView;
    private String title;
    private FloatingActionButton fab;
    private Category category;
    private Toolbar toolbar;
    private MediaPlayer mediaPlayer;
    /**
     * Duration in ms read once after prepare(); it fills the end-time label, while play() reads
     * the duration again for the seek bar maximum.
     */
    private int mediaFileLengthInMilliseconds;
    private SeekBar sbPlayer;
    /**
     * Created on the UI thread, so the progress runnable it posts may touch views directly.
     */
    private Handler handler = new Handler();
    private DataBaseHelper dataBaseHelper;
    /**
     * The most recently created progress runnable; stopPlayer removes it so that no update runs
     * after the player is released.
     */
    private Runnable runNotificationPlayer;
    private Setting_preference pref;
    /**
     * In-memory copy of the large-text preference, read in onCreate and flipped together with the
     * stored value by the format menu item.
     */
    private boolean prefLargeText;
    /**
     * Palette-derived accent and its ForAll.darkColor variant; both are set only when an image
     * name exists.
     */
    private int color, darkColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_activity);

        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        //remove the player notification
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the "now playing" notification that onPause may have posted, since the screen is
        // visible again.
        notificationManager.cancel(NOTIFICATION_ID);

        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        pref = new Setting_preference(this);
        prefLargeText = pref.isLargeText();

        dataBaseHelper = new DataBaseHelper(this);
        // A missing extra gives id 0; the code then dereferences post and its category id with no
        // null check.
        post = dataBaseHelper.getPostById(getIntent().getIntExtra(Post.ID, 0));
        category = dataBaseHelper.getCategoryById(post.getCategeryId());

        title = post.getTitle();
        // A title is needed for the toolbar and the notification text, so a missing one is made
        // from the content. Example: a 50-character plain post gives its first 32 characters plus
        // " ...", and a post with no content gives the no_title string.
        if (title == null || title.equals("")) {
            if (post.getContent() == null || post.getContent().equals("")) {
                title = getString(R.string.no_title);
            } else {

                if (post.getIshtml() == 1) {
                    // HTML is turned into plain text before it is cut, so tags never count toward
                    // the 32 characters.
                    String content = Html.fromHtml(post.getContent()).toString();
                    if (content.length() > 32) {
                        content = content.substring(0, 32) + " ...";
                    }
                    title = content;
                } else {
                    title = post.getContent().length() > 32 ? post.getContent().substring(0, 32) + " ..." : post.getContent();
                }
            }
        }

        //findViewById
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        tvStarttimePlayer = (TextView) findViewById(R.id.tv_start_timer_player);
        tvEndtimePlayer = (TextView) findViewById(R.id.tv_end_timer_player);
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        ibPlayer = (ImageButton) findViewById(R.id.ib_play_pause_player);
        ibRepeat = (ImageButton) findViewById(R.id.ib_repeat);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvNote = (TextView) findViewById(R.id.tv_note);

        imageView = (ImageView) findViewById(R.id.iv_image);


        //set font
        tvTitle.setTypeface(tfBold);
        tvNote.setTypeface(tfBold);
        tvContent.setTypeface(tfLight);

        //set text
        tvNote.setText(post.getNote());
        toolbar.setTitle(title);
        tvTitle.setVisibility(View.GONE);
        if (post.getContent() != null && !post.getContent().equals("")) {

            if (post.getIshtml() == 1) {
                String str_to_change = post.getContent();
                // Each entry i of STRING_CHANGE is replaced by entry i of STRING_TO_CHANGE, in
                // array order, before the HTML is parsed; STRING_TO_CHANGE needs at least as many
                // entries.
                for (int i = 0; i < AppConfig.STRING_CHANGE.length; i++) {
                    str_to_change = str_to_change.replace(AppConfig.STRING_CHANGE[i], AppConfig.STRING_TO_CHANGE[i]);
                }

                tvContent.setText(Html.fromHtml(str_to_change));

            } else {
                tvContent.setText(post.getContent());
            }

        }

        //set TxtSize
        if (prefLargeText) {
            tvTitle.setTextSize(20);
            tvContent.setTextSize(20);
        } else {
            tvTitle.setTextSize(14);
            tvContent.setTextSize(14);
        }

        fab = (FloatingActionButton) findViewById(R.id.fabRead);
        // The icon shows the current state: clear for unread and done for read. The click listener
        // changes it to match.
        if (post.getIsread() == 0) {
            fab.setImageResource(R.drawable.ic_clear_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_done_24dp);
        }

        // The whole player block, including its listeners, is set up only for posts with an audio
        // name; otherwise mediaPlayer stays null.
        if (post.getAudio() != null && !post.getAudio().equals("")) {

            // Set to Visible
            llPlayer.setVisibility(View.VISIBLE);

            //set autoplay image
            if (post.getAutoplay() == 1) {
                ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
            } else {
                ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
            }

            mediaPlayer = new MediaPlayer();
            // Try to initialize
            try {
                // openFd works only on assets the build stored uncompressed; otherwise it throws,
                // and the generic catch below shows the message in a Toast.
                AssetFileDescriptor afd = getAssets().openFd("post_audio/" + post.getAudio());
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare() is synchronous, so the duration that follows is already known when the
                // label is filled.
                mediaPlayer.prepare();
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                // Example: 125000 ms gives minute 2 and second 5, which shows as "02:05". Minutes
                // wrap at 60.
                int second = mediaFileLengthInMilliseconds / 1000 % 60;
                int minute = mediaFileLengthInMilliseconds / (60 * 1000) % 60;
                String out = String.format("%02d:%02d", minute, second);
                tvEndtimePlayer.setText(out);

                ibPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        play();

                    }
                });

                if (post.getAutoplay() == 1) {
                    // The click goes through play(), so the icon, the seek bar maximum and the
                    // progress loop are set up in the same way as a user tap.
                    ibPlayer.performClick();
                    mediaPlayer.setLooping(true);
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Reports a percentage, while the seek bar's maximum is set to the duration in ms.
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    sbPlayer.setSecondaryProgress(percent);

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                    // Only the icon is reset here; the progress loop stops by itself because the
                    // player is no longer playing.
                    ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                }
            });

        }

        //use the post image, or the category image when the post has none
        if (post.getImage() != null && !post.getImage().equals("")) {
            image = post.getImage();
            pathImage = "post_images/" + image;

        } else {
            image = category.getImage();
            pathImage = "category_images/" + image;
        }

        // A null image name, which is possible when the category has none, skips both the image
        // and the whole color theme, and the views keep their layout colors.
        if (image != null) {
            InputStream istr = null;
            try {
                AssetManager assetManager = getAssets();
                istr = assetManager.open(pathImage);

            } catch (IOException e) {
                // On a failed open, istr stays null and decoding below runs with a null stream.
                imageView.setBackgroundResource(R.drawable.no_image_available);
                e.printStackTrace();
            }

            Bitmap bmp = BitmapFactory.decodeStream(istr);
            imageView.setImageBitmap(bmp);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Each palette getter returns colorPrimary when its swatch is missing, so equality
            // with colorPrimary means "not found, try the next one". If no swatch exists, color
            // stays colorPrimary. A missing image file gives no bitmap, and colorPrimary stands
            // for its colors.
            Palette palette = bmp != null ? Palette.from(bmp).generate()
                    : Palette.from(Collections.singletonList(new Palette.Swatch(colorPrimary, 1)));
            // pick the first palette color that differs from the primary color
            color = palette.getVibrantColor(colorPrimary);

            if (color == colorPrimary) {
                color = palette.getLightVibrantColor(colorPrimary);
            }
            if (color == colorPrimary) {
                color = palette.getDarkVibrantColor(colorPrimary);
            }
            if (color == colorPrimary) {
                color = palette.getLightVibrantColor(colorPrimary);
            }
            if (color == colorPrimary) {
                color = palette.getDarkMutedColor(colorPrimary);
            }
            if (color == colorPrimary) {
                color = palette.getMutedColor(colorPrimary);
            }
            if (color == colorPrimary) {
                color = palette.getLightMutedColor(colorPrimary);
            }

            darkColor = ForAll.darkColor(color);

            // The lighter accent colors the toolbar, note, icons and time labels; the darker one
            // is used for backgrounds, the title, the status bar and the button tint.
            toolbar.setBackgroundColor(color);
            ibRepeat.setBackgroundColor(darkColor);
            ibPlayer.setBackgroundColor(darkColor);
            llPlayer.setBackgroundColor(darkColor);
            tvTitle.setTextColor(darkColor);

            tvNote.setTextColor(color);
            ibPlayer.setColorFilter(color);
            ibRepeat.setColorFilter(color);
            tvEndtimePlayer.setTextColor(color);
            tvStarttimePlayer.setTextColor(color);


            // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(darkColor);
            }

            toolbar.setTitleTextColor(darkColor);
            fab.setBackgroundTintList(ColorStateList.valueOf(darkColor));

        }
        ibRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database toggle runs before the in-memory flag flips, while post still holds
                // the old value.
                dataBaseHelper.addOrRemoveAutoplay(post);

                //set flag
                if (post.getAutoplay() == 0) {
                    post.setAutoplay(1);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
                    // Turning repeat on also starts playback when paused, by going through play();
                    // turning it off only stops looping and leaves playback as it is.
                    if (!mediaPlayer.isPlaying()) ibPlayer.performClick();
                    mediaPlayer.setLooping(true);
                } else {
                    post.setAutoplay(0);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
                    mediaPlayer.setLooping(false);
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Marking as read happens at once and offers a jump back to the category list;
                // marking as unread waits until the indefinite Snackbar's OK action is tapped.
                if (post.getIsread() == 0) {
                    dataBaseHelper.addOrRemoveRead(post);
                    post.setIsread(1);

                    //set icon
                    fab.setImageResource(R.drawable.ic_done_24dp);


                    Snackbar.make(fab, getString(R.string.post_is_read), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // -1 is passed through to ForAll unchanged, as on every other
                                    // navigation back to the category list in this class.
                                    ForAll.goToPostsByCategory(ContentActivity.this, category, -1);

                                }
                            })
                            .show();
                } else {
                    Snackbar.make(fab, getString(R.string.post_is_not_read), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dataBaseHelper.addOrRemoveRead(post);
                                    post.setIsread(0);

                                    //set icon
                                    fab.setImageResource(R.drawable.ic_clear_24dp);
                                }
                            })
                            .show();
                }


            }
        });


        sbPlayer.setOnTouchListener(new SeekBar.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Seeking happens only while playing, on every touch event (down, move, up), using
                // the progress that the bar holds at that moment. Returning false lets the SeekBar
                // still handle the touch and move its thumb.
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) v;
                    int playPositionInMillisecconds = sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                }
                return false;
            }
        });


        //-----------------------------------
        Banner bannerStartApp = (Banner) findViewById(R.id.startAppBanner);
        AdView adView = (AdView) findViewById(R.id.adView);

        //youtube fragment

        if (post.getYoutube() != null && !post.getYoutube().equals("")) {

            bannerStartApp.hideBanner();
            adView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            YoutubeFragment yfrag = new YoutubeFragment();

            Bundle args = new Bundle();
            args.putString(YoutubeFragment.YOUTUBE_ID, post.getYoutube());
            yfrag.setArguments(args);

            FragmentManager fm = getSupportFragmentManager();
            // onBackPressed is overridden and does not call super, so the back key navigates away
            // without popping this back-stack entry.
            fm.beginTransaction().replace(R.id.youtube_view, yfrag).addToBackStack(null).commit();
        } else {

            imageView.setVisibility(View.VISIBLE);

            // ForAll.adMob1StartApp2Ban is static and shared across screens, so each screen opened
            // without a video switches banners. A value of 1 loads the AdView and stores 2; any
            // other value shows the Banner and stores 1.
            if (ForAll.adMob1StartApp2Ban == 1) {
                bannerStartApp.hideBanner();
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                ForAll.adMob1StartApp2Ban = 2;

            } else {
                adView.setVisibility(View.GONE);
                bannerStartApp.showBanner();
                ForAll.adMob1StartApp2Ban = 1;

            }
        }
        //-----------------------------------

        setSupportActionBar(toolbar);
        // Up navigation is handled by the toolbar listener below, which opens the category list
        // for this post's category.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToPostsByCategory(ContentActivity.this, category, -1);

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_content, menu);

        MenuItem menuItem = menu.findItem(R.id.action_favorite);

        //set image (favorite or not)
        if (post.getIsfavorite() == 0) {
            menuItem.setIcon(R.drawable.ic_favorite_outline_24dp);
        } else {
            menuItem.setIcon(R.drawable.ic_favorite_24dp);
        }

        // These two items are in the shared menu resource but hidden on this screen, so their
        // cases below do not run from here.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_home:
                ForAll.goToCategories(this);
                break;

            case R.id.action_news:
                ForAll.goToNews(this);
                break;

            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;

            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;

            case R.id.action_format:
                // Persists the new choice and updates the cached flag, so that a later toggle in
                // this activity reads the current value.
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;
                    //set TxtSize
                    tvContent.setTextSize(14);
                    tvTitle.setTextSize(14);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;
                    tvContent.setTextSize(20);
                    tvTitle.setTextSize(20);
                }
                break;

            case R.id.action_share:
                share();
                break;

            case R.id.action_favorite:
                // The database toggle runs before the local flag flips, so post still holds the
                // old favorite value during the call.
                dataBaseHelper.addOrRemoveFavorite(post);

                //set flag
                if (post.getIsfavorite() == 0) {
                    post.setIsfavorite(1);
                    item.setIcon(R.drawable.ic_favorite_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    post.setIsfavorite(0);
                    item.setIcon(R.drawable.ic_favorite_outline_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_not_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                break;

            case R.id.action_help:
                ForAll.goToHelp(this);
                break;

            case R.id.action_about:
                ForAll.goToAbout(this);
                break;

            default:

        }


        // Each handled item breaks out of the switch and still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Schedules itself: when playing, it sets the seek bar to the current position and posts a
     * runnable 100 ms later that calls this method again and then writes the mm:ss start time.
     * Once the player is paused or finished, the next call posts nothing and the loop ends.
     */
    private void SeekBarProgressUpdater() {

        if (mediaPlayer.isPlaying()) {
            runNotificationPlayer = new Runnable() {
                @Override
                public void run() {
                    SeekBarProgressUpdater();

                    int mCurrentPosition = mediaPlayer.getCurrentPosition();

                    // Same mm:ss form as the end-time label, with minutes wrapping at 60.
                    int second = mCurrentPosition / 1000 % 60;
                    int minute = mCurrentPosition / (60 * 1000) % 60;
                    String out = String.format("%02d:%02d", minute, second);
                    tvStarttimePlayer.setText(out);
                }
            };


            sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(runNotificationPlayer, 100); // 100 ms delay before running the code again
        }
    }

    /**
     * Releases the player and sets it to null, leaves the start-time label blinking as it does on
     * pause, and removes the pending progress runnable.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(1000);
            fadeAnimation.setStartOffset(20);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(fadeAnimation);
            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);

        }
        handler.removeCallbacks(runNotificationPlayer);
    }

    /**
     * Toggles play and pause. The seek bar maximum is set in ms so that progress values can be
     * passed straight to seekTo. Calling SeekBarProgressUpdater afterwards starts the loop after a
     * start and lets it end after a pause.
     */
    private void play() {

        sbPlayer.setMax(mediaPlayer.getDuration()); // set the Maximum progress to the Maximum duration of song

        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ibPlayer.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            tvStarttimePlayer.clearAnimation();
        } else {
            mediaPlayer.pause();
            // A repeating fade from 0 to 1 alpha over 1000 ms makes the paused time label blink
            // until the next start clears it.
            AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(1000);
            fadeAnimation.setStartOffset(20);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(fadeAnimation);
            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        SeekBarProgressUpdater();
    }

    private void share() {
        String messageToShare;

        // Null content shares an app invitation built from the app name; HTML content is shared as
        // plain text; an empty plain string is shared as it is.
        if (post.getContent() == null) {
            messageToShare = String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=com.evronor.sms_love_tem";
        } else if (post.getIshtml() == 1) {
            messageToShare = Html.fromHtml(post.getContent()).toString();
        } else {
            messageToShare = post.getContent();
        }
        ForAll.share(this, messageToShare);
    }


    @Override
    public void onBackPressed() {
        // Back always opens the category list for this post's category instead of returning to the
        // previous screen.
        ForAll.goToPostsByCategory(this, category, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification is posted only when an audio post is still playing as the screen leaves
        // the foreground.
        if (post.getAudio() != null && !post.getAudio().equals("")) {
            if (mediaPlayer.isPlaying()) {


                Intent intent;

                // This changes the activity's own intent, which still carries the Post.ID extra,
                // so tapping the notification reopens the same post; SINGLE_TOP and CLEAR_TOP
                // reuse an existing instance.
                intent = getIntent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the extras are current.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();


                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                // Auto-cancel removes the notification when it is tapped; the text fills the
                // lesting_music format with the title derived in onCreate.
                Notification notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker(getString(R.string.app_name)).setWhen(0)
                        .setAutoCancel(true).setContentTitle(getString(R.string.app_name)).setStyle(inboxStyle)
                        .setContentIntent(resultPendingIntent).setContentText(String.format(getString(R.string.lesting_music), title)).build();

                NotificationManager notificationManager;
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // The player is released before the activity's own teardown, so playback and progress
        // updates end with the screen.
        stopPlayer();
        super.onDestroy();
    }
}
