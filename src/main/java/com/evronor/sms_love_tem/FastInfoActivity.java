/*
 * Shows the fast-info list. Every Other record is read once through DataBaseHelper in onCreate and
 * laid out in a four-span grid below one header cell. The activity, the adapter and the layout
 * manager all share the same otherList, so changes made by the adapter's handlers are seen
 * everywhere. A tap on a row shows its content in a Snackbar, and a long press toggles its
 * bookmark through the helper and in memory, then redraws the list. The toolbar arrow, the home
 * menu item and the back button all lead to the categories screen.
 */
package com.evronor.sms_love_tem;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evronor.sms_love_tem.adapters.MyGridLayoutManager;
import com.evronor.sms_love_tem.db.DataBaseHelper;
import com.evronor.sms_love_tem.models.Other;
import com.evronor.sms_love_tem.utils.ForAll;

import java.util.List;

public class FastInfoActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Loaded once in onCreate and not reloaded here; list index i is shown at adapter position i +
     * 1 because position 0 is the header.
     */
    private List<Other> otherList;
    private OtherInfoRecyclerViewAdapter adapterRecyclerView;
    private DataBaseHelper dataBaseHelper;
    private Typeface tfBold, tfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fastinfo_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tfLight= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // The helper is kept in a field because the long-press handler writes bookmark changes
        // through it.
        dataBaseHelper = new DataBaseHelper(this);
        otherList = dataBaseHelper.getAllOther();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new OtherInfoRecyclerViewAdapter(otherList);
        recyclerView.setAdapter(adapterRecyclerView);

        // The double cast lets the typed list pass as List<Object> without copying, so the layout
        // manager gets the very list the adapter renders.
        List<Object> listObject = (List<Object>) (List<?>) otherList;
        
        // Built with the same list and a span count of four.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 4, listObject);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);

        toolbar.setTitle(getString(R.string.action_fast_info));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(FastInfoActivity.this);
            }
        });
        

    }

    /**
     * Puts one header cell in front of the list: with three records getItemCount returns 4,
     * position 0 is the header and positions 1 to 3 show list indices 0 to 2.
     */
    public class OtherInfoRecyclerViewAdapter extends RecyclerView.Adapter<OtherInfoRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        /**
         * Scratch field shared by the bind code and both click handlers; each overwrites it with
         * the item it works on, so its value only holds within one call.
         */
        private Other other;

        private final List<Other> otherList;

        public OtherInfoRecyclerViewAdapter(List<Other> objects) {
            otherList = objects;
        }

        @Override
        public int getItemCount() {
            return otherList.size() + 1 ;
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
                convertView = inflater.inflate(R.layout.fastinfo_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.fastinfo_row, parent, false);
            }
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);
                // The header shows the empty-list message only when there are no records;
                // otherwise its text stays as the layout defines it.
                if (otherList.size() <= 0) {
                    holder.tvMessage.setText(getString(R.string.list_null_message));
                }
            } else {

                // With an empty list only the header cell exists, so there is nothing to bind
                // here.
                if (otherList.size() <= 0) {
                } else {

                    other = otherList.get(position - 1);

                    holder.tvTitle.setTypeface(tfLight);
                    holder.tvTitle.setText(other.getTitle());

                    // Bookmark value 1 picks the mark colors and any other value the plain ones;
                    // both branches set background and text color, so a recycled row never keeps
                    // the previous item's colors.
                    if (other.getBookmark() == 1) {
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkTextColor));
                    } else {
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoTextColor));
                    }

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is fetched again from the bound position at click time
                            // instead of trusting the shared field, which may hold another row by
                            // then.
                            other = otherList.get(position - 1);
                            Snackbar.make(v, other.getContent(), Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    });


                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            other = otherList.get(position - 1);
                            // The helper receives the item while it still carries its old flag;
                            // the in-memory flag is then toggled between 0 and 1 so the row can be
                            // redrawn without reloading from the database.
                            dataBaseHelper.addOrRemoveOtherInfoBookmark(other);
                            if (other.getBookmark() == 0) {
                                other.setBookmark(1);
                            } else {
                                other.setBookmark(0);
                            }

                            // Refreshing the whole adapter rebinds every row, which reapplies the
                            // color scheme for the new flag.
                            otherList.set(position - 1, other);
                            adapterRecyclerView.notifyDataSetChanged();
                            return true;
                        }
                    });

                }
            }
        }

        /**
         * Each holder looks up both text views; a header holder only uses tvMessage, a row holder
         * only tvTitle and the root view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private TextView tvTitle, tvMessage;

            public ViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;

                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);


            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fastinfo, menu);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
        
            case R.id.action_news:
            ForAll.goToNews(this);
            break;
        case R.id.action_help:
            ForAll.goToHelp(this);
            break;
        case R.id.action_home:
            ForAll.goToCategories(this);
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back skips the default behavior and always routes to the categories screen.
        ForAll.goToCategories(this);
    }
}
