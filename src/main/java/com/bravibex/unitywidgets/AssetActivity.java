/*
 * Shows a vertical list of asset cards titled from the asset_titles string array, and on Android
 * 6.0 and later asks for permission to write external storage before building that list. onCreate
 * fills the list first, then sets the global Calligraphy font and the header text.
 * attachBaseContext wraps the context so that inflated views can pick up that font.
 */
package com.bravibex.unitywidgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.AssetRecyclerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);

        createCardView();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        TextView header = (TextView) findViewById(R.id.asset_header);
        header.setText(getResources().getString(R.string.install_assets));
    }

    private void createCardView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.asset_recycler);
        String[] title = getResources().getStringArray(R.array.asset_titles);

        // Runtime permissions exist only from API 23 (M); on older devices the manifest grant
        // applies, so the check is skipped. The request is asynchronous, so the adapter below is
        // built whatever the user answers.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                (PermissionChecker.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{android.Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
        }

        AssetRecyclerAdapter assetRecyclerAdapter = new AssetRecyclerAdapter(this, title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(assetRecyclerAdapter);
        assetRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Calligraphy applies its font through this wrapped context, so the wrap must happen here,
        // before any view is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
