/*
 * Shows a two-column grid of wallpapers whose names and URLs come from the bundled asset
 * wallpaper/wallpaper.json. readJSON loads that file as text, and createLists parses it into the
 * title and url fields. createCardView then hands both lists and a CoordinatorLayout to the
 * adapter. It also attaches the same scroll-driven header fade used by the other list screens.
 */
package com.bravibex.unitywidgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.WallpaperRecyclerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WallpaperActivity extends AppCompatActivity {

    /**
     * title and url are parallel lists: index i of each comes from the same JSON entry.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private int totalScroll = 0;
    private TextView header;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        createCardView();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        header = (TextView) findViewById(R.id.wallpaper_header);
        header.setText(getResources().getString(R.string.wallpaper));

    }

    private void createCardView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wallpaper_recycler);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbarPosition);

        // The lists must be filled before the adapter is created from them.
        createLists(readJSON());

        WallpaperRecyclerAdapter wallpaperRecyclerAdapter =
                new WallpaperRecyclerAdapter(this, title, url, coordinatorLayout);
        // 2 is the column count, so cards are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(wallpaperRecyclerAdapter);
        wallpaperRecyclerAdapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScroll += dy;

                final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        header.setAlpha((float) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(100);
                // Play time is half the scroll total, so alpha runs from 1 at the top down to 0
                // once totalScroll reaches 200 px (200 / 2 = 100 ms, the full duration).
                animator.setCurrentPlayTime(totalScroll / 2);
            }
        });
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the whole asset into one byte array sized by available() and decodes it as UTF-8. On
     * an IOException it prints the trace and returns the initial value unchanged, so the caller
     * always gets a string.
     */
    private String readJSON() {
        String json = "";
        try {
            InputStream is = getApplicationContext().getAssets().open("wallpaper/wallpaper.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (final IOException ex) {
            ex.printStackTrace();
            return json;
        }
        return json;

    }

    /**
     * Expects a top-level object holding a wallpapers array whose items have name and url strings.
     * Clearing first keeps a repeated call from appending duplicates. A JSONException ends
     * parsing, so only the entries added before it remain.
     */
    private void createLists(final String json) {
        title.clear();
        url.clear();

        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("wallpapers");

            // For example, [{name:A,url:u1},{name:B,url:u2}] gives title [A,B] and url [u1,u2].
            for (int i = 0; i < jsonArray.length(); ++i) {
                title.add(jsonArray.getJSONObject(i).getString("name"));
                url.add(jsonArray.getJSONObject(i).getString("url"));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
