/*
 * Builds the home list once in onCreate. DataBaseHelper supplies the categories and one quote, a
 * single-column MyGridLayoutManager lays them out, and the saved last-category position from
 * Setting_preference sets where the list starts. The inner adapter reads the activity's
 * categoryList, typefaces and dataBaseHelper directly, so onCreate must fill them before any bind
 * happens. A row tap hands the category and its adapter position to ForAll. Each options menu item
 * maps to one ForAll navigation call.
 */
package com.evronor.sms_love_tem;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.squareup.picasso.Picasso;
import com.evronor.sms_love_tem.adapters.MyGridLayoutManager;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Category;
import com.evronor.sms_love_tem.models.Post;
import com.evronor.sms_love_tem.models.Quote;
import com.evronor.sms_love_tem.utils.ForAll;
import com.evronor.sms_love_tem.utils.Setting_preference;

import java.util.List;

/**
 * Home screen: a random quote in the header row, then the categories that have posts, each with
 * how many of its posts are read. A tap opens the category's posts; the list comes back scrolled
 * to the last category opened.
 */
public class CategoriesActivity extends AppCompatActivity {
    /**
     * Loaded once per activity instance. The adapter indexes it with an offset of one for the
     * header, so changing it without notifying the adapter would put rows out of step.
     */
    private List<Category> categoryList;
    private DataBaseHelper dataBaseHelper;
    /**
     * Created from assets once in onCreate and reused on every bind, so the font files are not
     * reloaded for each row.
     */
    private Typeface tfBold, tfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_activity);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        dataBaseHelper = new DataBaseHelper(this);
        // The category list is read only here, while the read counts are queried again on every
        // bind. Rebound rows therefore follow changes other screens make to read flags.
        categoryList = dataBaseHelper.getCategories();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        // The quote is picked once and kept by the adapter. It can be null when none is found, and
        // onBindViewHolder checks for that.
        recyclerView.setAdapter(new CategoriesRecyclerViewAdapter(dataBaseHelper.getRandoomQuote()));
        // List<Category> is not a List<Object>, so the unchecked cast passes through List<?> to
        // fit the manager's constructor.
        List<Object> listObject = (List<Object>) (List<?>) categoryList;
        // With one span, every category takes the full width, and the grid behaves as a vertical
        // list.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, listObject);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);
        // The saved value is the adapter position passed at the last tap, header included. For
        // example, tapping the row at position 20 (categoryList index 19) saves 20, and this call
        // brings that row back into view.
        layoutManager.scrollToPosition(new Setting_preference(this).getLastCategory());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
    }

    /**
     * Position 0 is the quote; positions 1..n are categoryList index position - 1.
     */
    public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<CategoriesRecyclerViewAdapter.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        private final Quote quote;

        public CategoriesRecyclerViewAdapter(Quote quote) {
            this.quote = quote;
        }

        @Override
        public int getItemCount() {
            // One extra item for the quote header. With no categories the count is 1, and only the
            // header shows, carrying the empty-list message.
            return categoryList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Header and rows inflate different layouts but share one ViewHolder class.
            int layout = viewType == TYPE_HEADER ? R.layout.categories_header : R.layout.categories_row;
            return new ViewHolder(inflater.inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Branches on the holder's own view type, which getItemViewType sets to TYPE_HEADER
            // only for position 0.
            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);
                holder.tvAuthor.setTypeface(tfBold);
                // An empty list takes precedence over the quote, so the empty message shows even
                // when a quote exists, and tvAuthor keeps its layout text. With a null quote and
                // categories present, both texts keep their layout text.
                if (categoryList.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else if (quote != null) {
                    holder.tvMessage.setText(quote.getContent());
                    holder.tvAuthor.setText(quote.getAuthor());
                }
            } else {
                // Adapter position 1 maps to index 0, and position n maps to index n - 1.
                final Category category = categoryList.get(position - 1);
                holder.tvTitle.setTypeface(tfBold);
                holder.tvCount.setTypeface(tfLight);
                holder.tvTitle.setText(category.getTitle());
                // The read count comes from a fresh query and the total from the loaded row. For
                // example, 2 read posts out of 3 fill category_count as "2 / 3 read".
                holder.tvCount.setText(String.format(getString(R.string.category_count),
                        dataBaseHelper.getCountReadPostInCategory(category), category.getCountAll()));
                Picasso.with(CategoriesActivity.this)
                        .load("file:///android_asset/category_thumbnail/" + category.getThumbnail())
                        .into(holder.ivCategory);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final and captured at each bind. It is the adapter position,
                        // not the list index, and it becomes the saved last category that onCreate
                        // scrolls to.
                        ForAll.goToPostsByCategory(CategoriesActivity.this, category, position);
                    }
                });
            }
        }

        /**
         * Holds the views of both layouts. Fields whose id is missing from the inflated layout are
         * null, and onBindViewHolder touches only the fields that belong to the holder's type.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private ImageView ivCategory;
            private TextView tvTitle, tvCount, tvMessage, tvAuthor;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivCategory = (ImageView) itemView.findViewById(R.id.iv_category);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvCount = (TextView) itemView.findViewById(R.id.tv_count);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
                tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favorites and search open the same screen through goToSearch, told apart only by the
        // Post type constant passed.
        switch (item.getItemId()) {
            case R.id.action_news:
                ForAll.goToNews(this);
                break;
            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;
            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_search:
                ForAll.goToSearch(this, Post.TYPE_SEARCH);
                break;
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
            case R.id.action_about:
                ForAll.goToAbout(this);
                break;
            case R.id.action_other_apps:
                ForAll.goToOtherApps(this);
                break;
            case R.id.action_crypt:
                ForAll.goToCrypt(this);
                break;
        }
        // No case returns by itself, so every item, handled or not, also goes to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
