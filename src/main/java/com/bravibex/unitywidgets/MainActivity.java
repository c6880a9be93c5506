/*
 * Builds the launcher menu. onCreate first sets Calligraphy's default font, then inflates the
 * layout and fills a vertical RecyclerView with one card per entry of R.array.main_titles. Last,
 * it sets the header to the app name. MainRecyclerAdapter gets the titles, a matching icon array
 * and the widget count, and per MainActivityTest each tapped card starts its own screen.
 */
package com.bravibex.unitywidgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.MainRecyclerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: the main menu, one card per screen in the order MainRecyclerAdapter opens them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the first inflation, so the menu gets the default font too.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        setContentView(R.layout.activity_main);

        // Runs after setContentView because it looks up the recycler in the inflated layout.
        createCardView();

        TextView header = (TextView) findViewById(R.id.main_header);
        header.setText(getResources().getString(R.string.app_name));
    }

    /**
     * The first card counts the bundled widgets, one per entry of R.array.widgets_titles.
     */
    private void createCardView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_recycler);
        String[] title = getResources().getStringArray(R.array.main_titles);
        // Icons follow the menu order of widgets, assets, wallpapers and about, the same order as
        // the four titles MainActivityTest expects.
        int[] icon = {R.drawable.ic_menu_widgets, R.drawable.ic_menu_assets,
                R.drawable.ic_menu_wallpapers, R.drawable.ic_menu_about};
        // Only the array length is used: with three widget titles the first card shows (3), as
        // MainActivityTest checks.
        int count = getResources().getStringArray(R.array.widgets_titles).length;

        MainRecyclerAdapter mainRecyclerAdapter = new MainRecyclerAdapter(this, title, icon, count);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mainRecyclerAdapter);
        mainRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
