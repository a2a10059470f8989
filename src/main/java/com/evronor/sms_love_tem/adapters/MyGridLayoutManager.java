/*
 * Adds one thing to GridLayoutManager: the header at position 0 can be made to span every column
 * through displayHeader.
 */
package com.evronor.sms_love_tem.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

/**
 * A grid whose adapter puts a header row at position 0 before the items of the list (the items
 * themselves take one column each, whatever they are). With displayHeader(true) the header spans
 * the whole width.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, List<Object> items) {
        super(context, spanCount);
    }

    public void displayHeader(final boolean display) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans and display true, position 0 takes all 3 columns and every other
                // position takes 1. With display false, every position takes 1.
                return display && position == 0 ? getSpanCount() : 1;
            }
        });
    }
}
