/*
 * Shows news items fetched with Parse in a single-column list below a header cell, with
 * pull-to-refresh and ads. fetchNews runs once after onCreate and on each swipe. With a connected
 * network it queries the server and pins the results to the local datastore; otherwise it reads
 * the pinned copies back. Both paths refill the same newsList the adapter holds. A row tap
 * normally opens the detail screen, but on a multiple of five of the shared ForAll.incPub counter
 * it may show an interstitial instead, alternating between AdMob and StartApp.
 */
package com.evronor.sms_love_tem;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.evronor.sms_love_tem.adapters.MyGridLayoutManager;
import com.evronor.sms_love_tem.models.News;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    /**
     * Created here and only ever cleared and refilled, never replaced, because the adapter and the
     * layout manager keep this same reference.
     */
    private List<News> newsList = new ArrayList<>();
    private NewsRecyclerViewAdapter newsRecyclerViewAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Typeface tfBold, tfLight;

    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first ad shown from a row tap and not cleared in this class, so later taps that
     * land on a multiple of five open the detail screen instead.
     */
    private boolean mIsButtonPressed = false;
    /**
     * Created during field initialization with this activity as its context; the back, pause and
     * resume calls below are forwarded to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_activity);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // Loading starts in onCreate so the interstitial may be ready by the time a row tap asks
        // for it.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(newsList);
        recyclerView.setAdapter(newsRecyclerViewAdapter);

        // The double cast passes the typed list as List<Object> without copying, so the layout
        // manager sees the list the adapter renders.
        List<Object> listObject = (List<Object>) (List<?>) newsList;

        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, listObject);

        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);

        // Posting defers the first load to the layout's message queue, so it runs after onCreate
        // returns, with the spinner switched on first.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchNews();
            }
        });

        toolbar.setTitle(getString(R.string.action_news));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(NewsActivity.this);
            }
        });
    }

    public void fetchNews() {

        // One Snackbar serves every outcome; each path sets its own text before showing it.
        final Snackbar snackbar = Snackbar.make(recyclerView, null, Snackbar.LENGTH_LONG);

        ParseQuery<News> newsParseQuery = new ParseQuery<News>("News");
        // Only records flagged online are fetched, newest createdAt first; the offline branch
        // reuses this same query against the local datastore.
        newsParseQuery.orderByDescending("createdAt");
        newsParseQuery.whereEqualTo("online", true);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // A null active network means no connection at all, so both checks are needed before
        // querying the server.
        if (ni != null && ni.isConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            newsParseQuery.findInBackground(new FindCallback<News>() {
                @Override
                public void done(List<News> objects, ParseException e) {
                    if (e == null) {
                        // Clearing and refilling in place keeps the list object the adapter holds;
                        // assigning a new list would leave the adapter drawing the old one.
                        newsList.clear();

                        for (News news : objects) {
                            newsList.add(news);
                        }

                        // Pinning keeps a local copy, which the offline branch reads through
                        // fromLocalDatastore.
                        ParseObject.pinAllInBackground(objects);

                        newsRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        snackbar.setText(getString(R.string.eror_internet)).show();
                    }
                    // The spinner stops on success and on failure alike.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            snackbar.setText(getString(R.string.eror_internet_use_locale)).show();
            // Offline, the spinner stops at once, before the local query finishes.
            swipeRefreshLayout.setRefreshing(false);
            newsParseQuery.fromLocalDatastore();
            newsParseQuery.findInBackground(new FindCallback<News>() {
                @Override
                public void done(List<News> objects, ParseException e) {
                    if (e == null) {
                        newsList.clear();

                        for (News news : objects) {
                            newsList.add(news);
                        }

                        ParseObject.pinAllInBackground(objects);

                        newsRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        snackbar.setText(getString(R.string.eror_locale)).show();
                    }
                }
            });
        }

    }


    @Override
    public void onRefresh() {
        fetchNews();

    }

    /**
     * Same header-first layout: with 5 news items getItemCount returns 6, and row position p shows
     * item p - 1.
     */
    public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        /**
         * Scratch field shared by the bind and click code; each use reloads it from the list
         * first.
         */
        private News news;
        private final List<News> newsList;


        public NewsRecyclerViewAdapter(List<News> objects) {
            newsList = objects;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView;

            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.news_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.news_row, parent, false);
            }
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);

            } else {
                holder.mContentView.setTypeface(tfLight);
                holder.mTitleView.setTypeface(tfBold);
                holder.mDateView.setTypeface(tfBold);

                news = newsList.get(position - 1);

                if (news.getTitle() != null) {
                    holder.mTitleView.setText(news.getTitle());
                }

                if (news.getContent() != null) {
                    // Content longer than 40 characters is cut to its first 40 plus " ...": a
                    // 50-character text shows 40 characters and the suffix, a 40-character text
                    // shows whole.
                    holder.mContentView.setText((news.getContent().length() > 40)
                            ? news.getContent().substring(0, 40) + " ..."
                            : news.getContent());
                }

                if (news.getUpdatedAt() != null) {
                    // Formats the last update time as abbreviated month, day and year, then
                    // 12-hour time with an AM/PM marker, in the default locale; a missing time
                    // clears the field.
                    holder.mDateView.setText(new SimpleDateFormat("MMM dd,yyyy  hh:mm a").
                            format(news.getUpdatedAt()));
                } else {
                    holder.mDateView.setText("");
                }

                // An uploaded image file wins over a link. With neither set, a recycled row goes
                // back to the placeholder instead of keeping another story's picture.
                if (news.getImage()!= null) {
                    Picasso.with(NewsActivity.this)
                            .load(news.getImage().getUrl())
                            .error(R.drawable.no_image)
                            .into(holder.mImageView);
                } else if (news.getLinkImage()!= null){
                    Picasso.with(NewsActivity.this)
                            .load(news.getLinkImage())
                            .error(R.drawable.no_image)
                            .into(holder.mImageView);
                } else {
                    Picasso.with(NewsActivity.this).cancelRequest(holder.mImageView);
                    holder.mImageView.setImageResource(R.drawable.no_image);
                }

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        news = newsList.get(position - 1);

                        // Ad gate: when the shared counter is a multiple of five and no ad has
                        // been shown from here yet, the tap shows an ad instead of opening the
                        // item. With the counter at 5 and the flag clear, the tap shows an ad and
                        // leaves the counter at 6, so the next four taps open items.
                        if (ForAll.incPub % 5 == 0) {

                            if (!mIsButtonPressed) {
                                mIsButtonPressed = true;

                                // The shared adMob1StartApp2Inter switch alternates networks
                                // between ad slots: value 1 shows the AdMob interstitial and flips
                                // to 2, any other value shows StartApp and flips back to 1.
                                if (ForAll.adMob1StartApp2Inter == 1) {
                                    showInterstitial();
                                    ForAll.adMob1StartApp2Inter = 2;
                                } else {
                                    startAppAd.showAd();
                                    // Loading right after showing prepares the next StartApp ad.
                                    startAppAd.loadAd();
                                    ForAll.adMob1StartApp2Inter = 1;
                                }
                            } else {
                                ForAll.goToNewsDetail(NewsActivity.this, news);
                            }
                        } else {
                            ForAll.goToNewsDetail(NewsActivity.this, news);
                        }
                        // The counter goes up on every tap, including the taps that show an ad.
                        ForAll.incPub++;

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return newsList.size() + 1;
        }

        /**
         * Both layouts share this holder; a header holder only uses tvMessage, a row holder uses
         * the other views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final TextView mTitleView;
            public final TextView mDateView;
            public final TextView mContentView;
            public final ImageView mImageView;
            public final TextView tvMessage;

            public ViewHolder(View view) {
                super(view);
                this.rootView = view;
                mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
                mDateView = (TextView) itemView.findViewById(R.id.tv_date);
                mContentView = (TextView) itemView.findViewById(R.id.tv_content);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_news);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);

            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        // Fast info and help are hidden on this screen even though the menu defines them.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            
        case R.id.action_fast_info:
            ForAll.goToOther(this);
            break;
        case R.id.action_help:
            ForAll.goToHelp(this);
            break;
        case R.id.action_favorites:
            ForAll.goToSearch(this, Post.TYPE_FAVORITE);
            break;
        case R.id.action_about:
            ForAll.goToAbout(this);
            break;
        case R.id.action_home:
            ForAll.goToCategories(this);
            break;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // StartApp gets the back event first, then navigation goes to the categories screen
        // instead of the default back behavior.
        startAppAd.onBackPressed();
        ForAll.goToCategories(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the StartApp ad object.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Builds the AdMob interstitial with the unit id from resources; its listener callbacks do
     * nothing.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // When no ad is ready nothing is shown, and this decrement cancels the increment at
            // the end of the tap handler, leaving the counter on its multiple of five.
            ForAll.incPub--;
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Called once from onCreate; this class requests no other load for this ad object.
        mInterstitialAd.loadAd(adRequest);
    }
}
