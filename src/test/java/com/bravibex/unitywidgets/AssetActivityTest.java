/*
 * Robolectric tests for AssetActivity's three cards. Opening the screen requests permission to
 * write external storage. Card 0 copies icon sets and card 1 copies fonts into ZooperWidget
 * folders on external storage. Card 2 opens the widget app's Play Store page until that package is
 * installed. Each card's state is read from one icon pixel compared with DOWNLOAD or INSTALLED,
 * and outcomes are read from the latest toast.
 */
package com.bravibex.unitywidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetActivityTest {

    /**
     * Expected ARGB pixel of an icon whose asset is not yet in place; INSTALLED is the pixel once
     * it is.
     */
    private static final int DOWNLOAD = 0xFFE65100;
    private static final int INSTALLED = 0xFF2E7D32;

    private AssetActivity activity;

    /**
     * The view holder is null for a card that has not been laid out, and this lookup would then
     * throw.
     */
    private ImageView icon(int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.asset_recycler);
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.card_asset_icon);
    }

    /** The colour at the top of the icon's circle, clear of its word. */
    private static int colour(ImageView icon) {
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 5);
    }

    private void open() {
        activity = Robolectric.buildActivity(AssetActivity.class).setup().get();
    }

    @Test
    public void installsIconSetsOnClick() {
        open();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(), "ZooperWidget/IconSets");
        assertEquals(DOWNLOAD, colour(icon(0)));

        icon(0).performClick();
        assertTrue(new File(folder, "sun.png").isFile());
        assertTrue(new File(folder, "moon.png").isFile());
        assertEquals(INSTALLED, colour(icon(0)));
        assertEquals("IconSets installed", ShadowToast.getTextOfLatestToast());

        // A second click finds the set already in place and only reports it, while card 1 keeps
        // its own download state.
        icon(0).performClick();
        assertEquals("IconSets already installed", ShadowToast.getTextOfLatestToast());
        // The fonts card is still to install.
        assertEquals(DOWNLOAD, colour(icon(1)));
    }

    @Test
    public void failedCopySaysNotInstalled() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "ZooperWidget");
        // A plain file named Fonts sits where the fonts folder would go, so the copy fails and the
        // card must keep the download colour.
        root.mkdir();
        assertTrue(new File(root, "Fonts").createNewFile());
        open();

        icon(1).performClick();
        assertEquals("Fonts could not be installed", ShadowToast.getTextOfLatestToast());
        assertEquals(DOWNLOAD, colour(icon(1)));
    }

    @Test
    public void storeCardOpensStoreUntilWidgetAppIsInstalled() {
        open();
        assertEquals(DOWNLOAD, colour(icon(2)));
        icon(2).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.zooper.zwpro",
                store.getDataString());

        // Registering the package and then reopening the activity lets the new screen see the
        // widget app as installed.
        PackageInfo widgetApp = new PackageInfo();
        widgetApp.packageName = "org.zooper.zwpro";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(widgetApp);
        open();
        assertEquals(INSTALLED, colour(icon(2)));
        icon(2).performClick();
        assertEquals("The widget app is already installed", ShadowToast.getTextOfLatestToast());
    }
}
