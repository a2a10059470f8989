/*
 * Shows the posts of one category as a list topped by a header card, tinted with colors taken from
 * the category's asset image. onCreate loads the category by the id in the launching intent, reads
 * its posts through DataBaseHelper, picks color and darkColor, and only then builds the adapter.
 * The inner adapter reads those activity fields, the typefaces and the ad state when it binds
 * rows. Tapping a post opens it, but sometimes shows an AdMob or StartApp ad instead, using a
 * static counter and flag held in ForAll. Long-pressing a post, or using the menu bookmark item,
 * toggles a bookmark in the database and in memory.
 */
package com.evronor.sms_love_tem;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.evronor.sms_love_tem.adapters.MyGridLayoutManager;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class PostsActivity extends AppCompatActivity {
    private Category category;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private List<Post> postList;
    private DataBaseHelper dataBaseHelper;
    private Setting_preference pref;
    private PostsRecyclerViewAdapter postsRecyclerViewAdapter;
    private Bitmap bmpCategory;
    private Typeface tfLight;
    private Typeface tfBold;
    /**
     * Stays 0 unless the category has an image, because it is set only inside the image branch of
     * onCreate.
     */
    private int color;
    private int darkColor;
    /**
     * Default for darkColor, and the fallback for every palette lookup in onCreate.
     */
    private int colorPrimary;

    private InterstitialAd mInterstitialAd;
    /**
     * Set to true the first time a tap shows an ad, and nothing in this class sets it back to
     * false, so at most one ad is shown per activity instance.
     */
    private boolean mIsButtonPressed = false;
    /**
     * Built at field initialization with this activity. It receives the back, pause and resume
     * events below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_activity);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        pref = new Setting_preference(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fabRead);
        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        darkColor = ForAll.darkColor(colorPrimary);

        dataBaseHelper = new DataBaseHelper(this);
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));

        // POSITION defaults to 0, so a missing extra still records position 0. Only a negative
        // value skips saving the last category.
        if(getIntent().getIntExtra(Category.POSITION, 0) >= 0)
            pref.updateLastCategory(getIntent().getIntExtra(Category.POSITION, 0));

        // Without a category image, the toolbar, status bar and button keep their theme colors,
        // and only darkColor (a darker colorPrimary) is used for tinting.
        if(category.getImage() != null && !category.getImage().equals("")) {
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

            // Walks the palette swatches in a fixed order, and any lookup that gives back
            // colorPrimary counts as missing. Example: an image with no vibrant swatches but a
            // muted one falls through three checks and ends with the muted color. If no swatch
            // matches, color stays colorPrimary.
            color = palette.getVibrantColor(colorPrimary);
            if(color == colorPrimary) color = palette.getLightVibrantColor(colorPrimary);
            if(color == colorPrimary) color = palette.getDarkVibrantColor(colorPrimary);
            if(color == colorPrimary) color = palette.getMutedColor(colorPrimary);
            if(color == colorPrimary) color = palette.getLightMutedColor(colorPrimary);
            // The title, status bar, floating button, rating bar and post titles all use this
            // darker shade rather than color itself.
            darkColor = ForAll.darkColor(color);

            toolbar.setBackgroundColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(darkColor);
            }
            toolbar.setTitleTextColor(darkColor);
            fab.setBackgroundTintList(ColorStateList.valueOf(darkColor));
        }
        // Must run after category is loaded. The same list instance is shared with the adapter and
        // the layout manager.
        postList = dataBaseHelper.getPostsByCategory(category);

        // Only categories flagged with test == 1 show the button that opens the test.
        if (category.getTest() == 1) {
            fab.setVisibility(View.VISIBLE);
        }

        RecyclerView rcPosts = (RecyclerView) findViewById(R.id.rv_posts);
        rcPosts.setHasFixedSize(false);

        postsRecyclerViewAdapter = new PostsRecyclerViewAdapter(postList, category, bmpCategory);
        rcPosts.setAdapter(postsRecyclerViewAdapter);
        // The raw cast passes the same list object as List<Object> without copying it, so edits
        // made through the adapter are seen by the layout manager too.
        List<Object> listObjectPosts = (List<Object>)(List)postList;
        MyGridLayoutManager layoutManagerPosts = new MyGridLayoutManager(this, 1, listObjectPosts);
        layoutManagerPosts.displayHeader(true);
        rcPosts.setLayoutManager(layoutManagerPosts);

        // The concatenation turns the title into a String, so a null title is shown as the text
        // "null".
        toolbar.setTitle("" + category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(PostsActivity.this);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scores are out of 10, as the rating math in the adapter shows. With a full
                // score, the test opens only from the indefinite snackbar's OK action; any other
                // score opens it at once.
                if(category.getScore() == 10)
                    Snackbar.make(fab, R.string.score_is_bravo, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForAll.goToTest(PostsActivity.this, category);
                        }
                    }).show();
                else
                    ForAll.goToTest(PostsActivity.this, category);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);

        // The icon shows the state stored with the category: outline when not bookmarked, filled
        // when bookmarked.
        if(category.getBookmark() == 0)
            bookmarkItem.setIcon(R.drawable.ic_bookmark_outline_24dp);
        else
            bookmarkItem.setIcon(R.drawable.ic_bookmark_24dp);

        // Hiding these items means their cases in onOptionsItemSelected cannot be reached from
        // this menu.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_news:
                ForAll.goToNews(this);
                break;
            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
            case R.id.action_about:
                ForAll.goToAbout(this);
                break;
            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_home:
                ForAll.goToCategories(this);
                break;
            case R.id.action_bookmark:
                // The database toggle runs first, then the in-memory flag and icon are flipped to
                // match it. The flip is based on the value read before the toggle.
                dataBaseHelper.addOrRemoveCategoryBookmark(category);
                if(category.getBookmark() == 0) {
                    item.setIcon(R.drawable.ic_bookmark_24dp);
                    category.setBookmark(1);
                } else {
                    item.setIcon(R.drawable.ic_bookmark_outline_24dp);
                    category.setBookmark(0);
                }
                break;
        }

        // The superclass call runs for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is not called. StartApp handles the event, then the category screen
     * opens instead of simply finishing this one.
     */
    public void onBackPressed() {
        startAppAd.onBackPressed();

        ForAll.goToCategories(this);
    }

    /**
     * Adapter position 0 is the header, and position p shows postList.get(p - 1). It shares color,
     * darkColor, the typefaces and the ad fields with the outer activity.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {
        private List<Post> postList;
        private DataBaseHelper dataBaseHelper;
        private Category category;
        private Bitmap bmpCategory;
        /**
         * Reused by every bind and click, so the listeners fetch their post again by position
         * instead of trusting this field.
         */
        private Post post;
        private String title;
        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ADAPTERVIEW = 2;
        private int defaultPostBackground;
        private int favoritePostBackground;

        public PostsRecyclerViewAdapter(List<Post> objects, Category category, Bitmap bitmap) {
            this.postList = objects;
            this.dataBaseHelper = new DataBaseHelper(PostsActivity.this);
            this.category = category;
            this.bmpCategory = bitmap;
            this.defaultPostBackground = ContextCompat.getColor(PostsActivity.this, R.color.postBackground);
            this.favoritePostBackground = ContextCompat.getColor(PostsActivity.this, R.color.postFavoriteBackground);
        }

        @Override
        public int getItemCount() {
            // The extra item is the header. An empty list gives a count of 1, so only the header
            // with its empty-list message appears.
            return (this.postList.size() + 1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if(holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);

                dataBaseHelper.getCountReadPostInCategory(category);

                // When there are no posts, the header shows the empty-list message in place of the
                // category text.
                if(postList.size() == 0)
                    holder.tvMessage.setText(R.string.list_null_message);
                else
                    holder.tvMessage.setText(category.getContent());

                if(bmpCategory != null)
                    holder.ivCategory.setImageBitmap(bmpCategory);

                // color stays 0 (fully transparent) when the category has no image, because it is
                // only assigned inside the image branch of onCreate. darkColor then keeps the dark
                // shade of colorPrimary.
                holder.cvCategory.setCardBackgroundColor(color);

                // SRC_IN tints the rating stars with darkColor.
                holder.rbTest.getProgressDrawable().setColorFilter(darkColor, PorterDuff.Mode.SRC_IN);

                if (category.getTest() == 1) {
                    holder.rbTest.setVisibility(View.VISIBLE);
                    if (category.getScore() > 0) {
                        float score = category.getScore();
                        // Maps the 0 to 10 score onto the stars. Example: score 7 with 5 stars
                        // gives 0.7 * 5 = 3.5 stars. A score of 0 leaves the default rating.
                        holder.rbTest.setRating((score / 10f) * holder.rbTest.getNumStars());
                    }
                }
            }
            else {
                if (this.postList.size() > 0) {
                    holder.tvContent.setTypeface(tfLight);
                    holder.tvTitle.setTypeface(tfBold);

                    post = this.postList.get(position - 1); //Первый элемент это заголовок

                    // The listener keeps the final position from this bind. notifyDataSetChanged
                    // after a long press rebinds rows, so listeners pick up new positions.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post = postList.get(position - 1); //Первый элемент это заголовок
                            if (ForAll.incPub % 5 == 0) {
                                if (!mIsButtonPressed) {
                                    mIsButtonPressed = true;

                                    // The static flag alternates networks: an AdMob turn sets it
                                    // to 2 and a StartApp turn sets it to 1, so the next
                                    // qualifying tap uses the other network.
                                    if (ForAll.adMob1StartApp2Inter == 1) {
                                        showInterstitial();
                                        ForAll.adMob1StartApp2Inter = 2;
                                    } else {
                                        startAppAd.showAd();
                                        // Loads the next StartApp ad right after showing the
                                        // current one.
                                        startAppAd.loadAd();
                                        ForAll.adMob1StartApp2Inter = 1;
                                    }
                                } else {
                                    ForAll.goToContent(PostsActivity.this, post);
                                }
                            } else
                                ForAll.goToContent(PostsActivity.this, post);
                            // Counts every tap, including taps that showed an ad.
                            ForAll.incPub++;
                        }
                    });

                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            post = postList.get(position - 1); //Первый элемент это заголовок
                            // Toggles the stored bookmark, mirrors the change on the in-memory
                            // post, writes it back to its slot, then rebinds all rows so the
                            // bookmark icon updates.
                            dataBaseHelper.addOrRemovePostBookmark(post);
                            if (post.getBookmark() == 0)
                                post.setBookmark(1);
                            else
                                post.setBookmark(0);
                            postList.set(position - 1, post);
                            postsRecyclerViewAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // Builds a preview of at most 50 characters, with HTML tags removed first when
                    // ishtml is 1. Example: an 80-character text shows its first 50 characters
                    // followed by " ...". A post without content shows the category text instead
                    // and hides the text icon.
                    if (post.getContent() != null && !post.getContent().equals("")) {
                        holder.ivText.setVisibility(View.VISIBLE);
                        if (post.getIshtml() == 1) {
                            String postText = Html.fromHtml(post.getContent()).toString();
                            holder.tvContent.setText(postText.length() > 50 ? (postText.substring(0, 50) + " ...") : postText);
                        } else
                            holder.tvContent.setText(post.getContent().length() > 50 ? (post.getContent().substring(0, 50) + " ...") : post.getContent());
                    } else {
                        holder.tvContent.setText(category.getContent().length() > 50 ? (category.getContent().substring(0, 50) + " ...") : category.getContent());
                        holder.ivText.setVisibility(View.GONE);
                    }

                    String localeImage;
                    // A post thumbnail comes from post_thumbnail and makes the image indicator
                    // visible. Without one, the category thumbnail from category_thumbnail is used
                    // and the indicator is hidden.
                    if (post.getThumbnail() != null && !post.getThumbnail().equals("")) {
                        holder.ivImage.setVisibility(View.VISIBLE);
                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {
                        holder.ivImage.setVisibility(View.GONE);
                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }

                    Picasso.with(PostsActivity.this)
                            .load("file:///android_asset/" + localeImage)
                            .into(holder.ivPost);

                    holder.tvTitle.setTextColor(darkColor);

                    title = post.getTitle();

                    // Falls back first to a 32-character preview of the content (HTML stripped
                    // when needed), then to the no_title string when there is no content either.
                    if (title == null || title.equals("")) {
                        if (post.getContent() != null && !post.getContent().equals("")) {
                            if (post.getIshtml() == 1) {
                                String postText = Html.fromHtml(post.getContent()).toString();
                                title = (postText.length() > 32 ? (postText.substring(0, 32) + " ...") : postText);
                            } else
                                title = (post.getContent().length() > 32 ? (post.getContent().substring(0, 32) + " ...") : post.getContent());
                        } else title = getString(R.string.no_title);
                    }

                    holder.tvTitle.setText(title);

                    // The indicators below are always set to VISIBLE or GONE, never left as they
                    // were, because recycled rows keep the state of their previous post.
                    if (post.getIsread() == 1) {
                        holder.ivRead.setVisibility(View.VISIBLE);
                    } else holder.ivRead.setVisibility(View.GONE);

                    if (post.getIsfavorite() == 1) {
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else holder.cvPost.setCardBackgroundColor(defaultPostBackground);

                    if (post.getAutoplay() == 1) {
                        holder.tvNote.setVisibility(View.VISIBLE);
                    } else holder.tvNote.setVisibility(View.GONE);

                    if (post.getBookmark() == 1) {
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    } else holder.ivBookmark.setVisibility(View.GONE);

                    if (post.getYoutube() != null && !post.getYoutube().equals("")) {
                        holder.ivYoutube.setVisibility(View.VISIBLE);
                    } else holder.ivYoutube.setVisibility(View.GONE);

                    if (post.getAudio() != null && !post.getAudio().equals("")) {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    } else holder.ivAudio.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the header layout for view type 0 and the row layout for every other type.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v;
            if (viewType == TYPE_HEADER) {
                v = inflater.inflate(R.layout.posts_header, parent, false);
            } else {
                v = inflater.inflate(R.layout.posts_row, parent, false);
            }

            return new ViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and every other position shares one row type.
            return (position == 0) ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        /**
         * One holder class serves both layouts. findViewById returns null for views missing from
         * the inflated layout, so header binding uses only the header's views and row binding only
         * the row's views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivCategory;
            private ImageView ivBookmark;
            private ImageView ivImage;
            private ImageView ivText;
            private ImageView ivAudio;
            private ImageView ivYoutube;
            private TextView tvNote;
            private TextView tvTitle;
            private TextView tvContent;
            private TextView tvMessage;
            private ImageView ivRead;
            private ImageView ivPost;
            private CardView cvCategory;
            private CardView cvPost;
            private RatingBar rbTest;
            private View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivCategory = (ImageView) itemView.findViewById(R.id.iv_category);
                ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
                ivText = (ImageView) itemView.findViewById(R.id.iv_text);
                ivAudio = (ImageView) itemView.findViewById(R.id.iv_audio);
                ivYoutube = (ImageView) itemView.findViewById(R.id.iv_youtube);
                tvNote = (TextView) itemView.findViewById(R.id.tv_note);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
                ivRead = (ImageView) itemView.findViewById(R.id.iv_read);
                ivPost = (ImageView) itemView.findViewById(R.id.iv_post);
                cvCategory = (CardView) itemView.findViewById(R.id.cv_category);
                cvPost = (CardView) itemView.findViewById(R.id.cv_post);
                rbTest = (RatingBar) itemView.findViewById(R.id.rb_test);
            }
        }
    }

    /**
     * Creates the interstitial with the unit id from resources. Its listener callbacks are empty,
     * so load, failure and close events do nothing here.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailedToLoad(int errorCode) { }

            @Override
            public void onAdClosed() { }
        });
        return interstitialAd;
    }

    /**
     * When the ad is not ready, the decrement cancels the increment that follows in the click
     * listener, so the counter does not move on that tap.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else ForAll.incPub--;
    }

    /**
     * Called once from onCreate. A default request is built with no targeting options.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Passes the pause event on to StartApp after the framework's own handling.
     */
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Passes the resume event on to StartApp after the framework's own handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
}
