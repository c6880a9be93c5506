/*
 * Robolectric tests for WidgetActivity: the list of bundled widget templates with cropped
 * previews, reuse of a preview already in the app's files directory, and the header fading as the
 * list scrolls. open builds the activity and polls until the progress view is no longer visible,
 * up to 1000 rounds of 20 ms (about 20 seconds). It fails if the view did not end INVISIBLE.
 * preview returns the bitmap shown in a card's preview image.
 */
package com.bravibex.unitywidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    private WidgetActivity open() throws InterruptedException {
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        View progress = activity.findViewById(R.id.widgets_progress);
        // Each round's real sleep lets background work go on, and the idle runs whatever it posted
        // to the main looper.
        for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, progress.getVisibility());
        return activity;
    }

    private static Bitmap preview(RecyclerView recycler, int position) {
        View card = recycler.findViewHolderForAdapterPosition(position).itemView;
        return ((BitmapDrawable) ((ImageView) card.findViewById(R.id.card_widgets_preview))
                .getDrawable()).getBitmap();
    }

    /** Bounds and colours of the shapes in the bundled templates, in their listed order. */
    @Test
    public void listsEveryTemplateWithItsCroppedPreview() throws Exception {
        RecyclerView recycler = (RecyclerView) open().findViewById(R.id.widgets_recycler);
        String[] titles = {"Battery", "Clock", "Weather"};
        int[][] sizes = {{120, 50}, {80, 79}, {99, 79}};
        int[] colours = {0xFF43A047, 0xFF1E88E5, 0xFFFDD835};

        // Four items for three templates: one item comes before them, so template i sits at
        // position i + 1.
        assertEquals(4, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View card = recycler.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.card_widgets_title)).getText().toString());
            Bitmap bitmap = preview(recycler, i + 1);
            assertEquals(sizes[i][0], bitmap.getWidth());
            assertEquals(sizes[i][1], bitmap.getHeight());
            // Checking every pixel proves the crop kept only the shape: any pixel other than its
            // colour or transparent fails.
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int pixel = bitmap.getPixel(x, y);
                    assertTrue(pixel == colours[i] || pixel == Color.TRANSPARENT);
                }
            }
        }
    }

    /** A preview that an earlier run extracted wins over the one in the bundled archive. */
    @Test
    public void keepsPreviewExtractedByEarlierRun() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ZooperDashboard");
        dir.mkdirs();
        // A 30×20 grey image with red pixels at (5,5) and (14,8). The expected 10×4 result with
        // red at (0,0) is the box from (5,5) to (14,8), with grey made transparent at (6,6). This
        // shows the earlier file was cropped and used instead of the archive's 80×79 clock
        // preview.
        Bitmap earlier = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        earlier.eraseColor(Color.parseColor("#555555"));
        earlier.setPixel(5, 5, Color.RED);
        earlier.setPixel(14, 8, Color.RED);
        try (OutputStream out = new FileOutputStream(new File(dir, "clock.png"))) {
            earlier.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Clock is the second template, at position 2.
        Bitmap clock = preview((RecyclerView) open().findViewById(R.id.widgets_recycler), 2);
        assertEquals(10, clock.getWidth());
        assertEquals(4, clock.getHeight());
        assertEquals(Color.RED, clock.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, clock.getPixel(1, 1));
    }

    /** Opaque at the top, half faded after 100 px of scrolling, gone after 200 px. */
    @Test
    @Config(qualifiers = "h200dp")
    public void headerFadesAsListScrolls() throws Exception {
        WidgetActivity activity = open();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.widgets_recycler);
        View header = activity.findViewById(R.id.widgets_header);

        recycler.scrollBy(0, 100);
        assertEquals(0.5f, header.getAlpha(), 0.01f);
        recycler.scrollBy(0, 100);
        assertEquals(0f, header.getAlpha(), 0.01f);
        // Scrolling back up the full 200 px must make the header fully opaque again, so the fade
        // follows the scroll offset both ways.
        recycler.scrollBy(0, -200);
        assertEquals(1f, header.getAlpha(), 0.01f);
    }
}
