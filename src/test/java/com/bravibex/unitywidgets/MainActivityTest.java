/*
 * Checks the main menu: four cards with the expected titles, a count on the first card only, and
 * each card starting its own screen.
 */
package com.bravibex.unitywidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuShowsFourCardsAndOpensEachScreen() {
        // setup() runs create, start and resume, so the recycler is laid out and its view holders
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.main_recycler);
        String[] titles = {"Widgets", "Assets", "Wallpapers", "About"};
        Class<?>[] screens = {WidgetActivity.class, AssetActivity.class, WallpaperActivity.class,
                AboutActivity.class};

        assertEquals(4, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View card = recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.card_main_title)).getText().toString());
            // Only the Widgets card shows a count, (3) for the three bundled widget titles; the
            // other cards show empty text.
            assertEquals(i == 0 ? "(3)" : "",
                    ((TextView) card.findViewById(R.id.card_main_count)).getText().toString());
            // Each click is checked at once, so getNextStartedActivity returns the intent that
            // this card started.
            card.performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
