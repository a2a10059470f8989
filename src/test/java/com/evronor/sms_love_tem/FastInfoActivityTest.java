/*
 * Drives FastInfoActivity, a four-column grid of facts from the other table below a header that
 * spans the full width. The start helper fills the table and opens the screen through the intent
 * that ForAll.goToOther fires. Every fact has a title and content and a bookmark flag that marks
 * it. A tap shows the content in a Snackbar. A long press toggles the mark, which changes both the
 * stored ot_bookmark and the title background colour. assertMarked checks both at once.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.*;
import static com.evronor.sms_love_tem.CategoriesActivityTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evronor.sms_love_tem.utils.ForAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastInfoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Facts 1..count (fact 2 marked), inserted in reverse id order; the screen as ForAll.goToOther opens it. */
    private FastInfoActivity start(int count) {
        SQLiteDatabase db = TestDb.create(context);
        // Inserting from the highest id down means the ascending order checked later comes from
        // the screen's own ordering, not from insert order.
        for (int n = count; n >= 1; n--) {
            TestDb.insert(db, "other", "ot_id", n, "ot_title", "T" + n, "ot_content", "C" + n, "ot_bookmark", n == 2 ? 1 : 0);
        }
        db.close();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ForAll.goToOther(from);
        // The screen is built from the intent goToOther actually started, so the extras it reads
        // are the real ones.
        return Robolectric.buildActivity(FastInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static TextView title(Activity a, int position) {
        return row(a, position).findViewById(R.id.tv_title);
    }

    private void assertMarked(Activity a, int position, boolean marked) {
        int colour = ContextCompat.getColor(context, marked ? R.color.otherInfoMarkBackground : R.color.otherInfoBackground);
        assertEquals(colour, ((ColorDrawable) title(a, position).getBackground()).getColor());
        // This lookup takes the adapter position as ot_id. That holds because the header sits at
        // position 0 and fact n at position n.
        assertEquals(marked ? 1 : 0, TestDb.number(context, "SELECT ot_bookmark FROM other WHERE ot_id = ?", "" + position));
    }

    @Test
    public void factsFillAFourColumnGridUnderAFullWidthHeader() {
        FastInfoActivity a = start(5);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Five facts plus the header give 6 items.
        assertEquals(6, rv.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
        // The header takes all 4 spans and each fact takes 1, so positions 1 to 4 fill one row and
        // 5 wraps below.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        View header = row(a, 0);
        assertEquals(1080, header.getWidth());
        assertEquals(context.getString(R.string.fast_info_message), ((TextView) header).getText().toString());
        for (int n = 1; n <= 5; n++) assertEquals("T" + n, title(a, n).getText().toString());
        for (int n = 2; n <= 4; n++) {
            // Facts 2 to 4 share fact 1's top and move right, and fact 5 starts a new row at fact
            // 1's left edge.
            assertEquals(row(a, 1).getTop(), row(a, n).getTop());
            assertTrue(row(a, n).getLeft() > row(a, n - 1).getLeft());
        }
        assertTrue(row(a, 1).getTop() >= header.getBottom());
        assertTrue(row(a, 5).getTop() > row(a, 1).getTop());
        assertEquals(row(a, 1).getLeft(), row(a, 5).getLeft());
        assertMarked(a, 1, false);
        assertMarked(a, 2, true);
    }

    @Test
    public void tapShowsTheFactsContentInASnackbar() {
        FastInfoActivity a = start(3);
        row(a, 3).performClick();
        // The Snackbar only appears after queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("C3", text.getText().toString());
    }

    @Test
    public void longPressTogglesTheFactsMarkInTheDatabaseAndItsColours() {
        FastInfoActivity a = start(3);
        // performLongClick returning true shows the long press is consumed.
        assertTrue(row(a, 1).performLongClick());
        assertMarked(a, 1, true);
        row(a, 1).performLongClick();
        assertMarked(a, 1, false);
        row(a, 2).performLongClick();
        // Fact 2 starts marked, so one long press clears it, while fact 3 stays untouched.
        assertMarked(a, 2, false);
        assertMarked(a, 3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A long press must not also fire the tap, so no Snackbar appears.
        assertNull(a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void emptyTableShowsTheEmptyListMessageInTheHeader() {
        FastInfoActivity a = start(0);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // With no facts, only the header remains, and it carries the empty-list message.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.list_null_message), ((TextView) row(a, 0)).getText().toString());
    }
}
