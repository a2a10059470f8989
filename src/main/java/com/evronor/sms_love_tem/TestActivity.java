/*
 * Runs a timed multiple-choice quiz for one category read from the database. onCreate loads the
 * category's tests, themes the screen from the category image, starts a 59-second countdown and
 * shows the first question. Every click on an answer cancels the countdown. A wrong answer locks
 * the choices and reveals the help text with the back and replay buttons, while a correct one
 * moves to the next question after a short delay with a fresh countdown. currentQuestion is both
 * the position in testList and the score, and it is saved to the database on every exit path;
 * test, timer and mediaPlayer are replaced for each question.
 */
package com.evronor.sms_love_tem;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.models.Test;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the four choice buttons and for replay and back, and holds the
 * countdown class MyCounter whose ticks and finish act on this activity's fields.
 */
public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index into testList of the question on screen and also the number of correct answers so far,
     * since it only grows on a correct click; this value becomes the saved score.
     */
    private int currentQuestion;
    /**
     * Size of testList; when it is zero, getQuestion is never called and test stays null.
     */
    private int totalQuestions;
    private Button bBack;
    private Button bReplay;
    private Button bChoise1;
    private Button bChoise2;
    private Button bChoise3;
    private Button bChoise4;
    private LinearLayout llBack;
    private ImageView ivQuestion;
    private ImageView ivPlay;
    private TextView tvQuestion;
    private TextView tvResponse;
    private TextView tvTitleQuestion;
    private TextView tvTitleResponse;
    private RatingBar rbTest;
    private Toolbar toolbar;
    private CardView cvQuestion;
    private ProgressBar pbTimer;
    private Animation animationBravo;
    /**
     * colorPrimary is both the fallback colour and the marker the palette chain compares against;
     * color stays at the int default 0 when the category has no image.
     */
    private int colorPrimary;
    private int darkColor;
    private int color;
    private Bitmap bmpCategory;
    private List<Test> testList;
    private Test test;
    private Category category;
    private Setting_preference pref;
    private boolean prefLargeText;
    private boolean prefSound;
    private MediaPlayer mediaPlayer;
    private DataBaseHelper dataBaseHelper;
    /**
     * Seconds allowed per question, used for the countdown length, the progress bar maximum and
     * the 20% alert threshold in onTick.
     */
    private int savedtimer;
    /**
     * Replaced by nextQuestion for each new question; onClick, stopPlayer and onDestroy cancel
     * whichever instance is current.
     */
    private MyCounter timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        cvQuestion = (CardView) findViewById(R.id.cv_question);

        // Load animation
        animationBravo = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bravo);

        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bReplay = (Button) findViewById(R.id.b_replay);
        bBack = (Button) findViewById(R.id.b_back);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        bChoise1 = (Button) findViewById(R.id.b_choise1);
        bChoise2 = (Button) findViewById(R.id.b_choise2);
        bChoise3 = (Button) findViewById(R.id.b_choise3);
        bChoise4 = (Button) findViewById(R.id.b_choise4);
        pbTimer = (ProgressBar) findViewById(R.id.pb_timer);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvResponse = (TextView) findViewById(R.id.tv_response);
        tvTitleQuestion = (TextView) findViewById(R.id.tv_title_question);
        tvTitleResponse = (TextView) findViewById(R.id.tv_title_response);

        rbTest = (RatingBar) findViewById(R.id.rb_test);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        rbTest.setNumStars(10);
        rbTest.setMax(10);

        ivQuestion = (ImageView) findViewById(R.id.iv_question);

        tvTitleQuestion.setTypeface(tfBold);
        tvTitleResponse.setTypeface(tfBold);
        tvQuestion.setTypeface(tfLight);
        tvResponse.setTypeface(tfLight);
        bChoise1.setTypeface(tfLight);
        bChoise2.setTypeface(tfLight);
        bChoise3.setTypeface(tfLight);
        bChoise4.setTypeface(tfLight);
        bReplay.setTypeface(tfBold);
        bBack.setTypeface(tfBold);

        pref = new Setting_preference(this);
        prefLargeText = pref.isLargeText();
        prefSound = pref.getsound();

        dataBaseHelper = new DataBaseHelper(TestActivity.this);

        // A missing Category.ID extra falls back to id 0.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));

        testList = dataBaseHelper.getTestsByCategory(category.getId());
        totalQuestions = testList.size();

        currentQuestion = 0;

        savedtimer = 59;
        // 59 seconds gives a bar maximum of 59000, counted down in 1000 ms ticks by MyCounter.
        pbTimer.setMax(savedtimer * 1000);
        timer = new MyCounter(savedtimer * 1000, 1000);
        // The countdown starts before the first question is shown, and it starts even when the
        // category has no tests.
        timer.start();

        // setTextSize(float) uses scaled pixels, so these are 20sp and 14sp; the format menu item
        // switches between the same two sizes.
        if (prefLargeText) {
            tvQuestion.setTextSize(20);
            tvResponse.setTextSize(20);
        } else {
            tvQuestion.setTextSize(14);
            tvResponse.setTextSize(14);
        }

        if (category.getImage() != null && !category.getImage().equals("")) {
            InputStream istr = null;
            try {
                AssetManager assetManager = getAssets();
                istr = assetManager.open("category_images/" + category.getImage());

            } catch (IOException e) {
                e.printStackTrace();
            }

            bmpCategory = BitmapFactory.decodeStream(istr);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A missing image file gives no bitmap, and colorPrimary stands for its colors.
            Palette palette = bmpCategory != null ? Palette.from(bmpCategory).generate()
                    : Palette.from(Collections.singletonList(new Palette.Swatch(colorPrimary, 1)));

            // Each Palette getter returns colorPrimary when its swatch is absent, so every
            // following check moves on to the next swatch while nothing has been found. For
            // example, an image with only muted swatches falls through all three vibrant getters
            // and takes the dark muted colour. If no swatch exists, color ends as colorPrimary.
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

            // darkColor tints the status bar, the toolbar title and the rating stars;
            // setStatusBarColor exists only from Lollipop on, which is why it is guarded.
            darkColor = ForAll.darkColor(color);

            toolbar.setBackgroundColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(darkColor);
            }

            toolbar.setTitleTextColor(darkColor);
            rbTest.getProgressDrawable().setColorFilter(darkColor, PorterDuff.Mode.SRC_IN);
        } else {
            // With no category image, only the stars are tinted and the toolbar keeps its layout
            // colours.
            rbTest.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
        }

        pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);

        // Skips an empty test list, where testList.get(0) would throw.
        if (totalQuestions > 0)
            getQuestion(currentQuestion);

        bReplay.setOnClickListener(this);
        bBack.setOnClickListener(this);

        toolbar.setTitle(getString(R.string.test) + " " + category.getTitle());
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow saves the score and leaves just like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCategory(category);
            }
        });

        // Alternate between the AdMob and StartApp banners
        Banner bannerStartApp = (Banner) findViewById(R.id.startAppBanner);
        AdView adView = (AdView) findViewById(R.id.adView);
        // The flag is a static field on ForAll, so each new screen flips it and the next one shows
        // the other banner; any value other than 1 selects StartApp.
        if(ForAll.adMob1StartApp2Ban ==1){
            bannerStartApp.hideBanner();
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            ForAll.adMob1StartApp2Ban = 2;
        }else{
            adView.setVisibility(View.GONE);
            bannerStartApp.showBanner();
            ForAll.adMob1StartApp2Ban = 1;
        }
    }


    @Override
    public void onClick(View v) {
        // Cancelling first means the countdown cannot finish and navigate away while this click is
        // still being handled.
        timer.cancel();
        if (v == bReplay) {
            // Replay also saves the score reached so far before restarting the test.
            goToTest(category);
        } else if (v == bBack) {
            backToCategory(category);
        } else {
            Button tmp = (Button) v;
            // The button tag is compared as a string with test.getAnswer(), so tags must match the
            // "1" to "4" form used in the switch below.
            String select = tmp.getTag().toString();

            // Detaching every choice blocks a second answer to the same question; getQuestion
            // attaches them again for the next one.
            bChoise1.setOnClickListener(null);
            bChoise2.setOnClickListener(null);
            bChoise3.setOnClickListener(null);
            bChoise4.setOnClickListener(null);

            // After a wrong answer the question stays on screen with the countdown stopped, so the
            // user can only leave through back, replay, the up arrow or the menu, and the score is
            // not raised.
            if (!test.getAnswer().equals(select)) {
                tmp.setBackgroundResource(R.drawable.button_false);
                playsound(2);
                tvResponse.setVisibility(View.VISIBLE);
                tvTitleResponse.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
            } else {
                currentQuestion++;
                // Incrementing before setRating fills one star per correct answer; for example,
                // the third correct answer shows 3 of the 10 stars.
                rbTest.setRating(currentQuestion);
                playsound(1);
                // The quiz ends after 10 correct answers, matching the 10-star rating bar, or
                // after the last question of a category that holds fewer.
                if (currentQuestion < 10 && currentQuestion < totalQuestions) {
                    nextQuestion(100);
                } else {
                    playsound(5);
                    cvQuestion.setBackgroundColor(color);
                    cvQuestion.startAnimation(animationBravo);

                    // getAnimation returns animationBravo, which was just started; when it ends,
                    // the background is reset and backToCategory saves the final score.
                    cvQuestion.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            cvQuestion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.testBackground));
                            backToCategory(category);
                        }
                    });

                }
            }

            // The correct button is marked after every answer, so a wrong pick shows its own
            // button as false next to the right one as true.
            switch (test.getAnswer()) {
                case "1": {
                    bChoise1.setBackgroundResource(R.drawable.button_true);
                    break;
                }
                case "2": {
                    bChoise2.setBackgroundResource(R.drawable.button_true);
                    break;
                }
                case "3": {
                    bChoise3.setBackgroundResource(R.drawable.button_true);
                    break;
                }
                case "4": {
                    bChoise4.setBackgroundResource(R.drawable.button_true);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key saves the score and opens the category's posts instead of simply finishing.
        backToCategory(category);
    }

    @Override
    protected void onDestroy() {
        // A question timer left running would save a score and navigate after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);

        // The icon shows the sound preference as loaded in onCreate.
        MenuItem soundItem = menu.findItem(R.id.action_sound);

        if (!prefSound) {
            soundItem.setIcon(R.drawable.ic_volume_off_24dp);
        } else {
            soundItem.setIcon(R.drawable.ic_volume_up_24dp);
        }

        // Fast info and help are hidden on this screen, though onOptionsItemSelected still has
        // cases for them.
        MenuItem item = menu.findItem(R.id.action_fast_info);
        item.setVisible(false);

        item = menu.findItem(R.id.action_help);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every navigation case calls stopPlayer first, so the countdown cannot fire
        // backToCategory from the screen being left.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_fast_info: {
                stopPlayer();
                ForAll.goToOther(this);
                break;
            }
            case R.id.action_help: {
                stopPlayer();
                ForAll.goToHelp(this);
                break;
            }
            case R.id.action_favorites: {
                stopPlayer();
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            }
            case R.id.action_about: {
                stopPlayer();
                ForAll.goToAbout(this);
                break;
            }
            case R.id.action_format: {
                // Toggles the large-text preference, saves it and resizes both text views at once,
                // using the same 20 and 14 sizes as onCreate.
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;

                    tvQuestion.setTextSize(14);
                    tvResponse.setTextSize(14);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;

                    tvQuestion.setTextSize(20);
                    tvResponse.setTextSize(20);
                }
                break;
            }
            case R.id.action_home: {
                stopPlayer();
                ForAll.goToCategories(this);
                break;
            }
            case R.id.action_sound: {

                // Changing sound only affects sounds started later; a question clip already
                // playing keeps going.
                if (!prefSound) {
                    prefSound = true;
                    item.setIcon(R.drawable.ic_volume_up_24dp);
                } else {
                    prefSound = false;
                    item.setIcon(R.drawable.ic_volume_off_24dp);
                }

                pref.updatesound(prefSound);

                break;
            }
        }

        // Every case falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows testList[position]. A null or empty choice becomes a disabled "-" button with no
     * listener, so only real choices can be answered. Resetting each background to the standard or
     * disabled drawable also clears the true and false marks left by the previous answer.
     */
    private void getQuestion(int position) {
        test = testList.get(position);

        if (test.getChoise1() != null && !test.getChoise1().equals("")) {
            bChoise1.setOnClickListener(this);
            bChoise1.setText(test.getChoise1());
            bChoise1.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise1.setOnClickListener(null);
            bChoise1.setText("-");
            bChoise1.setBackgroundResource(R.drawable.button_disabled);
        }

        if (test.getChoise2() != null && !test.getChoise2().equals("")) {
            bChoise2.setOnClickListener(this);
            bChoise2.setText(test.getChoise2());
            bChoise2.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise2.setOnClickListener(null);
            bChoise2.setText("-");
            bChoise2.setBackgroundResource(R.drawable.button_disabled);
        }

        if (test.getChoise3() != null && !test.getChoise3().equals("")) {
            bChoise3.setOnClickListener(this);
            bChoise3.setText(test.getChoise3());
            bChoise3.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise3.setOnClickListener(null);
            bChoise3.setText("-");
            bChoise3.setBackgroundResource(R.drawable.button_disabled);
        }

        if (test.getChoise4() != null && !test.getChoise4().equals("")) {
            bChoise4.setOnClickListener(this);
            bChoise4.setText(test.getChoise4());
            bChoise4.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise4.setOnClickListener(null);
            bChoise4.setText("-");
            bChoise4.setBackgroundResource(R.drawable.button_disabled);
        }

        tvQuestion.setText(test.getQuestion());
        tvResponse.setText(test.getHelp());

        // Questions are numbered from one; for example, index 0 is shown as question 1.
        tvTitleQuestion.setText(getString(R.string.question_number) + " " + (currentQuestion + 1) + ":");

        if (test.getImage() != null && !test.getImage().equals("")) {
            InputStream istr = null;
            try {
                AssetManager assetManager = getAssets();
                istr = assetManager.open("test_images/" + test.getImage());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bmpTest = BitmapFactory.decodeStream(istr);
            ivQuestion.setImageBitmap(bmpTest);
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without its own image, a question shows the category bitmap, which is null when the
            // category has no image or it could not be read.
            ivQuestion.setImageBitmap(bmpCategory);
        }

        // The previous question's player is stopped and released before a new one is made, so
        // clips from two questions never overlap.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // A question's own audio is played whatever the sound preference is, and it takes the
        // place of the numbered announcement.
        if (test.getAudio() != null && !test.getAudio().equals("")) {
            ivPlay.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor descriptor = getAssets().openFd("test_audio/" + test.getAudio());
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            mediaPlayer.start();
        } else {
            ivPlay.setVisibility(View.GONE);
            if (prefSound) {
                // Only the first ten questions have an announcement; for example, the second
                // question plays sound/2.mp3 when sound is on.
                if ((currentQuestion + 1) <= 10) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        AssetFileDescriptor descriptor = getAssets().openFd("sound/" + (currentQuestion + 1) + ".mp3");
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mediaPlayer.start();
                }
            }
        }

    }

    /**
     * SPLASHTIME is the delay in milliseconds; the Runnable runs on the thread that created the
     * Handler, here the main thread.
     */
    private void nextQuestion(int SPLASHTIME) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // onClick only calls this while currentQuestion is below both 10 and
                // totalQuestions, so the next index exists in testList.
                if (currentQuestion < 10) {
                    getQuestion(currentQuestion);
                    // Each question gets a new, full 59-second countdown.
                    timer = new MyCounter(savedtimer * 1000, 1000);
                    timer.start();
                } else {
                    backToCategory(category);
                }
            }
        }, SPLASHTIME);
    }

    /**
     * Used on every path out of the screen; it cancels the countdown and frees the question
     * player, but not the short players started by playsound or onTick.
     */
    private void stopPlayer() {
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Saves the score before restarting, so a replay still records the progress made.
     */
    private void goToTest(Category category) {
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);
        stopPlayer();
        ForAll.goToTest(this, category);
    }

    private void backToCategory(Category category) {
        // The score saved is the number of correct answers; for example, four correct answers
        // followed by a timeout saves 4.
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);
        stopPlayer();
        ForAll.goToPostsByCategory(this, category, -1);
    }

    /**
     * Codes 1 to 5 pick correct, incorrect, bonus, alarm or applause. Each call uses its own
     * MediaPlayer that releases itself on completion, so these sounds can overlap the question
     * audio. Nothing plays when sound is off.
     */
    public void playsound(int ans) {
        if (prefSound) {
            MediaPlayer m = new MediaPlayer();
            String filename = "";
            if (ans == 1) {
                filename = "correct.mp3";
            } else if (ans == 2) {
                filename = "incorrect.mp3";
            } else if (ans == 3) {
                filename = "bonus.mp3";
            } else if (ans == 4) {
                filename = "alarm.mp3";
            } else if (ans == 5) {
                filename = "applause.mp3";
            }
            try {
                AssetFileDescriptor descriptor = getAssets().openFd("sound/" + filename);
                m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                m.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            m.start();

            // Once the sound has finished playing, release it
            m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    m.release();
                }
            });
        }
    }

    /**
     * Counts down one question. Each tick updates the progress bar and plays a tick sound, and
     * running out counts as a wrong answer: it plays the incorrect sound and leaves through
     * backToCategory, which saves the score.
     */
    public class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            playsound(2);
            backToCategory(category);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 58400 ms left gives 58 seconds and a bar progress of 58000 out of
            // 59000. The modulo steps leave any value under 60 unchanged.
            int milisec = (int) millisUntilFinished;
            int cd_secs = milisec / 1000;
            int seconds = cd_secs % 3600 % 60;

            pbTimer.setProgress(seconds * 1000);
            // The threshold is 59 × 0.2 = 11.8, so the bar turns to the alert tint once 11 seconds
            // or fewer remain, and the normal tint is set again on the other ticks.
            if (seconds <= (savedtimer * 0.2)) {
                pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(TestActivity.this, R.color.testAlertProgressBarTint), PorterDuff.Mode.SRC_IN);
            } else {
                pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(TestActivity.this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
            }

            if (prefSound) {
                // A new player is made on every tick and releases itself when its clip ends.
                MediaPlayer m = new MediaPlayer();
                try {
                    AssetFileDescriptor descriptor;
                    if (seconds <= (savedtimer * 0.2)) {
                        descriptor = getApplicationContext().getAssets().openFd("sound/tick.mp3");
                    } else {
                        descriptor = getApplicationContext().getAssets().openFd("sound/tick.mp3");
                    }
                    m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    m.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(TestActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                m.start();

                // Once the sound has finished playing, release it
                m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer m) {
                        m.release();
                    }
                });
            }
        }
    }
}
