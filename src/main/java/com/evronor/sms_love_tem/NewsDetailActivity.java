/*
 * Shows one news item, loaded from the Parse local datastore by the id passed in the launching
 * intent, and fills the toolbar title, content, link, image and date views from it. On each
 * creation it shows either an AdMob or a StartApp banner, using a static flag in ForAll. Content
 * text size follows a stored large-text preference, which the format menu action toggles and
 * saves. The back key and the toolbar's up arrow both open the news list through ForAll.
 */
package com.evronor.sms_love_tem;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.banner.Banner;
import com.evronor.sms_love_tem.models.News;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

public class NewsDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvContent;
    private TextView tvLink;
    private TextView tvDate;
    private ImageView imageView;

    /**
     * Starts as an empty News, so the null checks in onCreate still run if the lookup fails and
     * leaves this field unchanged.
     */
    private News news = new News();

    private Setting_preference pref;
    private boolean prefLargeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);

        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // AdMob & StartApp
        Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The shared static flag is flipped after each choice, so successive detail screens
        // alternate: 1 shows AdMob and sets 2, while any other value shows StartApp and sets 1.
        if (ForAll.adMob1StartApp2Ban == 1) {
            startAppBanner.hideBanner();
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            ForAll.adMob1StartApp2Ban = 2;
        } else {
            mAdView.setVisibility(View.GONE);
            startAppBanner.showBanner();
            ForAll.adMob1StartApp2Ban = 1;
        }

        ParseQuery<News> newsParseQuery = new ParseQuery("News");
        // The query reads only locally stored objects, so the item must already be stored there.
        // On a ParseException the trace is printed and the empty initial News is kept.
        newsParseQuery.fromLocalDatastore();
        try {
            news = newsParseQuery.get(getIntent().getStringExtra(News.ID));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvLink = (TextView) findViewById(R.id.tv_link);
        tvDate = (TextView) findViewById(R.id.tv_date);
        imageView = (ImageView) findViewById(R.id.iv_image);

        tvDate.setTypeface(tfBold);
        tvContent.setTypeface(tfLight);
        tvLink.setTypeface(tfBold);

        pref = new Setting_preference(this);
        // Kept in a field so the format menu action knows the current state without reading the
        // preference again.
        prefLargeText = pref.isLargeText();
        if (prefLargeText) {
            tvContent.setTextSize(20);
        } else {
            tvContent.setTextSize(14);
        }

        // init toolbar
        if (news.getTitle() != null) {
            toolbar.setTitle(news.getTitle());
        }

        // init content
        if (news.getContent() != null) {
            tvContent.setText(news.getContent());
        }
        // init link
        if (news.getLink() != null) {
            // The link is parsed as HTML, and LinkMovementMethod makes any anchors in it
            // clickable.
            tvLink.setText(Html.fromHtml(news.getLink()));
            tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // init image
        if (news.getImage() != null) {
            // Image source order: the uploaded Parse file's URL, then the linkImage string, then
            // the bundled placeholder. Any load error shows no_image instead.
            Picasso.with(this).load(news.getImage().getUrl()).error(R.drawable.no_image).into(imageView);
        } else {
            if (news.getLinkImage() != null) {
                Picasso.with(this).load(news.getLinkImage()).error(R.drawable.no_image).into(imageView);
            } else {
                Picasso.with(this).load(R.drawable.no_image_available).error(R.drawable.no_image).into(imageView);
            }
        }
        // init date
        if (news.getUpdatedAt() != null) {
            // Joins the title, a localized label and updatedAt in its default string form,
            // separated by spaces.
            tvDate.setText(news.getTitle() + " " + getString(R.string.creaded_in) + " " + news.getUpdatedAt());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Replaces the default up behaviour with the same navigation the back key uses.
                ForAll.goToNews(NewsDetailActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        // These two items are hidden, so their cases in onOptionsItemSelected are not reachable
        // from this screen's menu.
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
            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_about:
                ForAll.goToAbout(this);
                break;
            case R.id.action_format:
                // Switches content between 20 and 14 (setTextSize uses sp by default) and saves
                // the new state, so later screens also open with it.
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;
                    tvContent.setTextSize(14);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;
                    tvContent.setTextSize(20);
                }
                break;
            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
        }

        // Every case, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced by opening the news list.
        ForAll.goToNews(NewsDetailActivity.this);
    }
}
