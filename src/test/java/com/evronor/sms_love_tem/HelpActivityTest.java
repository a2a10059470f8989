/*
 * Checks that HelpActivity shows the help text and that both the toolbar's up arrow and the back
 * key lead to CategoriesActivity. The up arrow is found as the toolbar's ImageButton child. The
 * started helper from CategoriesActivityTest checks the launched screen.
 */
package com.evronor.sms_love_tem;

import static com.evronor.sms_love_tem.CategoriesActivityTest.*;
import static org.junit.Assert.*;

import android.content.*;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpShowsItsTextAndUpOrBackGoToTheCategories() {
        Context context = RuntimeEnvironment.getApplication();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent(context, HelpActivity.class)).setup().get();

        assertEquals(context.getString(R.string.help_text), ((TextView) help.findViewById(R.id.tv_content)).getText().toString());
        Toolbar toolbar = help.findViewById(R.id.toolbar);
        View up = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) up = toolbar.getChildAt(i);
        }
        up.performClick();
        started(help, CategoriesActivity.class);
        // Besides opening the categories, up must finish the help screen.
        assertTrue(help.isFinishing());

        help.onBackPressed();
        started(help, CategoriesActivity.class);
    }
}
