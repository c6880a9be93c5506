/*
 * Shows the about screen: it sets the header from the about string resource and makes the FAQ
 * entry start FaqActivity. Fonts come from the Calligraphy-wrapped base context.
 */
package com.bravibex.unitywidgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A line about the app, and the entry that opens the FAQ.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_about);

        TextView header = (TextView) findViewById(R.id.about_header);
        header.setText(getResources().getString(R.string.about));

        findViewById(R.id.about_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(AboutActivity.this, FaqActivity.class));
            }
        });
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
