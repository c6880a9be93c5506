/*
 * Robolectric tests for WallpaperActivity's grid: loading images into cards, setting the system
 * wallpaper from a card, and the snackbar that reports the result. Each test builds the activity
 * and calls settle before inspecting views. shows searches the view tree for visible text, which
 * is how snackbar messages are found. Two tests swap in a one-entry WallpaperRecyclerAdapter,
 * whose entry appears at position 2.
 */
package com.bravibex.unitywidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.WallpaperRecyclerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** Idles the main looper while Picasso's and the wallpaper thread's work comes in. */
    private static void settle() throws InterruptedException {
        // The loop runs 100 rounds of 20 ms, about two seconds. The real sleep lets background
        // threads post their results, and the idle then runs them on the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Depth-first search for a TextView with exactly this text. A match counts only if isShown is
     * true, meaning the view and all its ancestors are visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsGridAndSetsWallpaper() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wallpaper_recycler);
        settle();

        assertEquals(6, recycler.getAdapter().getItemCount());
        View card = recycler.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Forest", ((TextView) card.findViewById(R.id.card_wallpaper_title)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.card_wallpaper_image)).getDrawable()).getBitmap();
        // The wallpaper set below must carry this same top-left pixel, which proves the card's own
        // image was used.
        assertEquals(0xFF2E7D32, image.getPixel(0, 0));
        assertEquals(View.GONE, card.findViewById(R.id.card_wallpaper_progress).getVisibility());

        card.findViewById(R.id.card_set_wallpaper).performClick();
        settle();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(0xFF2E7D32, wallpaper.getPixel(0, 0));
        assertTrue(shows(activity.findViewById(R.id.snackbarPosition), "Wallpaper set"));
    }

    @Test
    public void imageThatFailsToLoadShowsErrorIconAndSnackbar() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wallpaper_recycler);
        // An asset path that does not exist sends the card down the load-failure branch. The
        // snackbar parent is the activity's own CoordinatorLayout.
        recycler.setAdapter(new WallpaperRecyclerAdapter(activity,
                new ArrayList<>(Arrays.asList("Missing")),
                new ArrayList<>(Arrays.asList("file:///android_asset/wallpaper/missing.png")),
                (CoordinatorLayout) activity.findViewById(R.id.snackbarPosition)));
        settle();

        // Position 2 holds this adapter's only wallpaper entry; positions 0 and 1 come before it.
        View card = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_wallpaper_error).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.card_wallpaper_progress).getVisibility());

        // Setting the wallpaper from a card whose image failed to load must report failure in a
        // snackbar.
        card.findViewById(R.id.card_set_wallpaper).performClick();
        settle();
        assertTrue(shows(activity.findViewById(R.id.snackbarPosition), "The wallpaper could not be set"));
    }

    @Test
    public void wallpaperSetMessageIsMadeOnTheMainThread() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        final List<Boolean> onMainThread = new ArrayList<>();
        // The wrapper records, on each layout inflater request made through it, whether the caller
        // runs on the main thread. A snackbar shown in this coordinator inflates its view through
        // this context.
        CoordinatorLayout coordinator = new CoordinatorLayout(new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                    onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                }
                return super.getSystemService(name);
            }
        });
        activity.addContentView(coordinator, new ViewGroup.LayoutParams(100, 100));
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wallpaper_recycler);
        recycler.setAdapter(new WallpaperRecyclerAdapter(activity, new ArrayList<>(Arrays.asList("Dusk")),
                new ArrayList<>(Arrays.asList("file:///android_asset/wallpaper/dusk.png")), coordinator));
        settle();

        recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_set_wallpaper).performClick();
        settle();
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(shows(coordinator, "Wallpaper set"));
        // Passes only if every recorded inflater request came from the main thread; with no
        // requests at all it would also pass.
        assertFalse(onMainThread.contains(false));
    }
}
