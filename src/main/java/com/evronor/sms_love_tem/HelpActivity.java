/*
 * Shows a help layout under a toolbar. Both the up arrow and the back key call
 * ForAll.goToCategories instead of relying on the default finish.
 */
package com.evronor.sms_love_tem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evronor.sms_love_tem.utils.ForAll;

/**
 * How to use the app (the text is in the layout). Up and back go to the categories.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.action_help));
        setSupportActionBar(toolbar);
        // Shows the up arrow. Its click reaches the navigation listener set just below, which
        // decides where it goes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(HelpActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so back always leads to the categories screen through
        // ForAll.
        ForAll.goToCategories(this);
    }
}
