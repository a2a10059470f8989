/*
 * Shows a list of posts either as search results or as favorites, depending on a type extra on the
 * launching intent, which defaults to search. onCreate builds the toolbar, the database helper and
 * an adapter over the shared postListSearch list. In favorites mode that list is loaded once from
 * the database. In search mode, handleIntent and filterPosts refill the same list in place and
 * notify the adapter. The adapter puts a header row at position 0 ahead of the posts. Up
 * navigation, the home menu item and Back all open the categories screen through ForAll.
 */
package com.evronor.sms_love_tem;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evronor.sms_love_tem.adapters.MyGridLayoutManager;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.utils.ForAll;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    /**
     * postList holds every post read from the database for the latest search. postListSearch is
     * the list the adapter and layout manager hold, so after onCreate it is only cleared and
     * refilled, never reassigned.
     */
    private List<Post> postList=new ArrayList<>();
    private List<Post> postListSearch=new ArrayList<>();
    private PostsRecyclerViewAdapter adapterRecyclerView;
    private DataBaseHelper dataBaseHelper;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Typeface tfBold;
    private Typeface tfLight;
    /**
     * Holds Post.TYPE_SEARCH or Post.TYPE_FAVORITE. It is read again by the adapter when it picks
     * the header message.
     */
    private String typeFetch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        typeFetch=getIntent().getStringExtra(Post.TYPE);
        // An intent without the type extra, such as a search intent, is treated as a search.
        if(null==typeFetch){
            typeFetch=Post.TYPE_SEARCH;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dataBaseHelper=new DataBaseHelper(this);

        // Favorites are loaded before the adapter is created below. The adapter keeps the list
        // reference it receives, so a list assigned later would not be shown.
        if(typeFetch.equals(Post.TYPE_FAVORITE)){
            toolbar.setTitle(getString(R.string.favorites));
            postListSearch=dataBaseHelper.getPostsByFavorite(1);
        }




        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new PostsRecyclerViewAdapter(postListSearch);
        recyclerView.setAdapter(adapterRecyclerView);

        // The double cast views the same list object as List<Object>. No copy is made, so
        // MyGridLayoutManager is handed the very list the adapter displays.
        List<Object> listObject = (List<Object>) (List) postListSearch;
        MyGridLayoutManager gridLayoutManager=new MyGridLayoutManager(this,1,listObject);
        gridLayoutManager.displayHeader(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open parent activity
                ForAll.goToCategories(SearchActivity.this);
            }
        });

        // Only search mode reads a query from the intent; favorites mode keeps the list loaded
        // above.
        if(typeFetch.equals(Post.TYPE_SEARCH)){
            //Get the intent, verify the action and get the query
            handleIntent(getIntent());
        }

    }


    /**
     * Builds the results in three passes over all posts: title matches first, then content-only
     * matches, then note-only matches, so title hits sort to the top. Matching is a
     * case-insensitive substring test, and the contains check stops a post from being added twice.
     * For example, with query "rose", a post titled "Red Roses" is added in the first pass, and a
     * post whose only match is "a rose" in its content is added in the second. The query must not
     * be null because toLowerCase is called on it. An empty query matches every post that has a
     * non-empty title, content or note.
     */
    private void filterPosts(String query) {
        // Cleared in place rather than replaced, because the adapter and layout manager hold this
        // list object.
        postListSearch.clear();
        // Every post is reloaded from the database on each query.
        postList=dataBaseHelper.getPosts();

        for (int i = 0; i < postList.size(); i++) {
            if(postList.get(i).getTitle()!=null&&!postList.get(i).getTitle().equals("")&&postList.get(i).getTitle().toLowerCase().contains(query.toLowerCase())){
                postListSearch.add(postList.get(i));
            }
        }
        for (int i = 0; i < postList.size(); i++) {
            if(postList.get(i).getContent()!=null&&!postList.get(i).getContent().equals("")&&!postListSearch.contains(postList.get(i))&&postList.get(i).getContent().toLowerCase().contains(query.toLowerCase())){
                postListSearch.add(postList.get(i));
            }
        }
        for (int i = 0; i < postList.size(); i++) {
            if(postList.get(i).getNote()!=null&&!postList.get(i).getNote().equals("")&&!postListSearch.contains(postList.get(i))&&postList.get(i).getNote().toLowerCase().contains(query.toLowerCase())){
                postListSearch.add(postList.get(i));
            }
        }
        // One notification after all three passes redraws the header count and the rows.
        adapterRecyclerView.notifyDataSetChanged();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls see the latest search rather than the
        // one that created the activity.
        setIntent(intent);
        handleIntent(intent);
    }


    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Concatenating with "" turns a null query into the text "null" instead of passing
            // null to setTitle.
            toolbar.setTitle(query + "");
            filterPosts(query);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        // Binds the SearchView to this activity's searchable configuration, so a submitted query
        // is delivered as an ACTION_SEARCH intent that handleIntent processes.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        // The help item is hidden here, although onOptionsItemSelected still handles it if it is
        // shown.
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            case R.id.action_help:
                ForAll.goToHelp(SearchActivity.this);
                break;
            case R.id.action_home:
                ForAll.goToCategories(SearchActivity.this);
                break;

        }
        // Every item, handled or not, is still passed to super, and its result is returned. The
        // toolbar arrow is handled by the navigation listener set in onCreate.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back does not call super; it opens the categories screen through ForAll instead.
        ForAll.goToCategories(SearchActivity.this);
    }
    /**
     * Row 0 is the header, and row p for p ≥ 1 shows postList index p-1. It reads the activity's
     * typeFetch and fonts and calls the outer adapterRecyclerView.
     */
    public class PostsRecyclerViewAdapter
            extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        /**
         * getItemViewType only ever returns this value or TYPE_HEADER.
         */
        private static final int TYPE_ADAPTERVIEW = 2;

        private List<Post> postList;
        private DataBaseHelper dataBaseHelper;
        /**
         * Shared across bindings and click listeners. Each listener reloads it from its own
         * captured position before using it, because a later binding may have overwritten it.
         */
        private Post post;

        private int defaultPostBackground;
        private int favoritePostBackground;
        private String title;


        public PostsRecyclerViewAdapter(List<Post> objects) {
            postList=objects;
            dataBaseHelper=new DataBaseHelper(SearchActivity.this);

            defaultPostBackground= ContextCompat.getColor(SearchActivity.this,R.color.postBackground);
            favoritePostBackground=ContextCompat.getColor(SearchActivity.this,R.color.postFavoriteBackground);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so 3 results give 4 rows, and an empty list still
            // gives 1 row showing the empty message.
            return postList.size()+1;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if(holder.getItemViewType()==TYPE_HEADER){
                holder.tvMessage.setTypeface(tfLight);
                // An empty list shows the empty-list text. Otherwise the count is formatted into
                // the search or favorites message, and any other typeFetch leaves the header text
                // unchanged.
                if(postList.size()==0){
                    holder.tvMessage.setText(R.string.list_null_message);
                }else {
                    if(typeFetch.equals(Post.TYPE_SEARCH)) {
                        holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postList.size()));
                    }else if(typeFetch.equals(Post.TYPE_FAVORITE)) {
                        holder.tvMessage.setText(String.format(getString(R.string.list_favorite_size_message), postList.size()));
                    }
                }
            }else {
                if(postList.size()>0) {
                    holder.tvContent.setTypeface(tfLight);
                    holder.tvTitle.setTypeface(tfBold);
                    // The position is fixed when the row is bound. The listeners below capture it
                    // and subtract 1 for the header.
                    post = postList.get(position - 1);

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post = postList.get(position - 1);

                            ForAll.goToContent(SearchActivity.this, post);

                        }
                    });

                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            post = postList.get(position - 1);
                            // The database toggles the stored bookmark, and the in-memory flag is
                            // flipped to match. For example, 0 becomes 1 and the bookmark icon
                            // appears on the rebind, without reloading from the database. The
                            // whole data set is then notified so the row redraws.
                            dataBaseHelper.addOrRemovePostBookmark(post);
                            if(post.getBookmark()==0) {
                                post.setBookmark(1);
                            }else {
                                post.setBookmark(0);
                            }
                            postList.set(position-1,post);

                            adapterRecyclerView.notifyDataSetChanged();
                            return true;
                        }
                    });


                    // The category supplies fallback text and a fallback thumbnail when the post
                    // has none.
                    Category category=dataBaseHelper.getCategoryById(post.getCategeryId());

                    if (post.getContent() != null && !post.getContent().equals("")) {
                        holder.ivText.setVisibility(View.VISIBLE);

                        // HTML content is converted to plain text before trimming, so markup does
                        // not count toward the limit. An 80-character text shows its first 50
                        // characters followed by " ...".
                        if(post.getIshtml()==1) {
                            String textPlain=Html.fromHtml(post.getContent()).toString();
                            holder.tvContent.setText(textPlain.length() > 50 ? textPlain.substring(0, 50) + " ..." : textPlain);
                        }else {
                            holder.tvContent.setText(post.getContent().length() > 50 ? post.getContent().substring(0, 50) + " ..." : post.getContent());
                        }
                    } else {
                        // A post without content shows its category's content instead, and the
                        // text indicator is hidden.
                        holder.tvContent.setText(category.getContent().length() > 50 ? category.getContent().substring(0, 50) + " ..." : category.getContent());
                        holder.ivText.setVisibility(View.GONE);
                    }

                    String localeImage;

                    // The post's own thumbnail comes from the post_thumbnail asset folder, or else
                    // the category's comes from category_thumbnail. ivImage is shown only in the
                    // first case.
                    if (post.getThumbnail() != null && !post.getThumbnail().equals("")) {
                        holder.ivImage.setVisibility(View.VISIBLE);
                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {
                        holder.ivImage.setVisibility(View.GONE);
                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }


                    Picasso.with(SearchActivity.this).load("file:///android_asset/" + localeImage)
                            .into(holder.ivPost);


                    title = post.getTitle();
                    // A missing title falls back to the first 32 characters of plain-text content
                    // plus " ...", or to the no_title string when there is no content either.
                    if (title == null || title.equals("")) {

                        if (post.getContent() != null && !post.getContent().equals("")) {

                            if(post.getIshtml()==1) {
                                String textPlain=Html.fromHtml(post.getContent()).toString();
                                title = textPlain.length() > 32 ? textPlain.substring(0, 32) + " ..." : textPlain;
                            }else {
                                title = post.getContent().length() > 32 ? post.getContent().substring(0, 32) + " ..." : post.getContent();
                            }

                        } else {
                            title = getString(R.string.no_title);
                        }
                    }


                    holder.tvTitle.setText(title);

                    // Each flag below equal to 1 shows one indicator or, for favorites, switches
                    // the card to the favorite background. Every branch sets the view explicitly,
                    // so a recycled row keeps nothing from the post it showed before.
                    if (post.getIsread() == 1) {
                        holder.ivRead.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivRead.setVisibility(View.GONE);
                    }

                    if (post.getIsfavorite() == 1) {
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else {
                        holder.cvPost.setCardBackgroundColor(defaultPostBackground);
                    }

                    // An autoplay value of 1 shows tvNote.
                    if (post.getAutoplay() == 1) {
                        holder.tvNote.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvNote.setVisibility(View.GONE);
                    }
                    if (post.getBookmark() == 1) {
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivBookmark.setVisibility(View.GONE);
                    }
                    if (post.getYoutube() != null && !post.getYoutube().equals("")) {
                        holder.ivYoutube.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivYoutube.setVisibility(View.GONE);
                    }
                    if (post.getAudio() != null && !post.getAudio().equals("")) {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivAudio.setVisibility(View.GONE);
                    }

                }
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            LayoutInflater inflater=(LayoutInflater)SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(viewType==TYPE_HEADER){
                // Inflating with the parent but attachToRoot false gives the row the
                // RecyclerView's layout params; the RecyclerView attaches the row itself.
                convertView = inflater.inflate(R.layout.posts_header, parent, false);
            }else {
                convertView = inflater.inflate(R.layout.posts_row, parent, false);
            }

            return new ViewHolder(convertView);
        }

        @Override
        public int getItemViewType(int position) {
            int viewType=0;
            switch (position){
                case 0:
                    viewType=TYPE_HEADER;
                    break;

                default:
                    viewType=TYPE_ADAPTERVIEW;

            }
            return viewType;
        }

        /**
         * Looks up every id on either layout. findViewById returns null for views the inflated
         * layout lacks, so the header holder only uses tvMessage, and row holders use the rest.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private ImageView ivPost;
            private ImageView ivRead;
            private ImageView ivBookmark;
            private ImageView ivImage;
            private ImageView ivYoutube;
            private ImageView ivText;
            private ImageView ivAudio;
            private TextView tvNote;
            private TextView tvTitle;
            private TextView tvContent;
            private TextView tvMessage;

            private CardView cvPost;

            public ViewHolder(View itemView) {
                super(itemView);

                rootView=itemView;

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
                ivPost=(ImageView) itemView.findViewById(R.id.iv_post);
                cvPost=(CardView)itemView.findViewById(R.id.cv_post);
            }
        }
    }
}
