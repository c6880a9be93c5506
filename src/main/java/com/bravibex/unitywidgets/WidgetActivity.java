/*
 * Builds widget preview cards from zip templates bundled under the templates asset folder.
 * onCreate lists the templates, makes a working folder in both the cache and files directories,
 * and starts PreviewLoader. In the background, each template is copied to the cache, its
 * screen.png is extracted and moved into the files folder, and the images are decoded, recolored
 * and cropped. Back on the UI thread, the loader builds the list from those previews and hides the
 * progress bar. The header fades on scroll as in the other list screens.
 */
package com.bravibex.unitywidgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.WidgetRecyclerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WidgetActivity extends AppCompatActivity {

    private AssetManager assetManager;
    /**
     * File names inside the templates asset folder, set once in onCreate and read by
     * PreviewLoader.
     */
    private String[] assetWidgetList;
    private File cacheDir;
    private File fileDir;
    private TextView header;
    private ProgressBar progressBar;
    private int totalScroll = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgets);

        assetManager = getApplicationContext().getAssets();

        try {
            assetWidgetList = assetManager.list("templates");
        } catch (final IOException ex) {
            ex.printStackTrace();
        }

        // cacheDir holds the raw template copies, and fileDir holds the extracted preview images,
        // which stay between launches.
        cacheDir = new File(getApplicationContext().getCacheDir(), "ZooperDashboard");
        fileDir = new File(getApplicationContext().getFilesDir(), "ZooperDashboard");

        // mkdir creates only the last path level; its parent, the app's cache or files directory,
        // already exists.
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdir();
        }

        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdir();
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // execute hands the work off, and onPostExecute runs later on this same main thread, which
        // is busy until onCreate returns. So progressBar, assigned just below, is already set when
        // onPostExecute uses it.
        new PreviewLoader().execute();

        progressBar = (ProgressBar) findViewById(R.id.widgets_progress);

        header = (TextView) findViewById(R.id.widgets_header);
        header.setText(getResources().getString(R.string.widgets));
    }

    private void createCardView(List<Bitmap> previews) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.widgets_recycler);
        String[] title = getResources().getStringArray(R.array.widgets_titles);
        String[] description = getResources().getStringArray(R.array.widgets_description);

        WidgetRecyclerAdapter widgetRecyclerAdapter =
                new WidgetRecyclerAdapter(this, title, description, previews);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(widgetRecyclerAdapter);
        widgetRecyclerAdapter.notifyDataSetChanged();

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
                // With play time at half the scroll total over 100 ms, alpha reaches 0 once
                // totalScroll hits 200 px.
                animator.setCurrentPlayTime(totalScroll / 2);
            }
        });
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private class PreviewLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Preview files gathered in the background, later decoded into bitmapList.
         */
        final List<File> imageList = new LinkedList<>();
        List<Bitmap> bitmapList = new ArrayList<>();

        @Override
        protected void onPostExecute(final Void result) {
            // Runs on the main thread, so views may be touched here; bitmapList is still empty if
            // the background step threw before decoding.
            createCardView(bitmapList);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // For example, template a.zip is copied to the cache folder as a.zip, its
                // screen.png is extracted into a folder named a under fileDir, and it is then
                // moved to a.png in fileDir.
                for (String file : assetWidgetList) {
                    File cacheFile = new File(cacheDir, file);
                    // try-with-resources closes both streams even if the copy fails; each run
                    // overwrites the cached copy.
                    try (InputStream assetInputStream = assetManager.open("templates/" + file);
                         OutputStream cacheOutputStream = new FileOutputStream(cacheFile)) {
                        IOUtils.copy(assetInputStream, cacheOutputStream);
                    }

                    if (cacheFile.exists()) {
                        // getBaseName strips the extension, which gives the per-template folder
                        // name.
                        final String widgetName = FilenameUtils.getBaseName(cacheFile.getName());
                        final File localFile = new File(fileDir, widgetName);

                        final ZipFile zipFile = new ZipFile(cacheFile);
                        zipFile.extractFile("screen.png", localFile.getAbsolutePath());

                        if (localFile.exists()) {
                            final String imageName = FilenameUtils.getBaseName(localFile.getName());
                            File previewImage = new File(localFile, "screen.png");
                            File finalImage = new File(fileDir, imageName + ".png");

                            // An existing final image is kept, so a preview from an earlier launch
                            // is not replaced; the freshly extracted copy then stays in the
                            // template folder.
                            if (!finalImage.exists()) {
                                FileUtils.moveFile(previewImage, finalImage);
                            }
                            if (finalImage.exists()) {
                                imageList.add(finalImage);
                            }

                        }
                    }
                }

                bitmapList = getExtractedBitmaps(imageList);

            } catch (final IOException | ZipException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Replaces every pixel exactly equal to originalColor (ARGB, alpha included) with
     * replaceColor. It then crops to the smallest rectangle holding the pixels that differ from
     * replaceColor, so pixels already equal to replaceColor also count as background. The bounds
     * start inverted (x1 = width, x2 = -1) so that the first kept pixel sets them. Example: in a
     * 4x3 image where only (1,1) and (2,1) are not background, x1 = 1, x2 = 2 and y1 = y2 = 1,
     * giving a 2x1 result taken at (1,1).
     */
    private Bitmap changeColorCrop(final Bitmap src, final int originalColor,
                                   final int replaceColor) {
        int width = src.getWidth();
        int height = src.getHeight();

        // Pixels are stored row by row, so index = y * width + x; for example, (2,1) in a width-4
        // image is index 6.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        int x1 = width;
        int x2 = -1;
        int y1 = height;
        int y2 = -1;

        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int index = (y * width) + x;
                int pixel = pixels[index];
                if (pixel == originalColor) {
                    pixels[index] = replaceColor;
                }

                if (pixels[index] != replaceColor) {
                    if (x < x1) {
                        x1 = x;
                    }
                    if (x > x2) {
                        x2 = x;
                    }
                    if (y < y1) {
                        y1 = y;
                    }
                    if (y > y2) {
                        y2 = y;
                    }
                }
            }
        }

        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);

        return Bitmap.createBitmap(bmOut, x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }


    /**
     * A file that BitmapFactory cannot decode gives null and is skipped, so the result can be
     * shorter than the input. #555555 parses to opaque 0xFF555555, so only fully opaque gray
     * pixels become transparent and are cropped away.
     */
    private List<Bitmap> getExtractedBitmaps(final List<File> extractedImages) {

        List<Bitmap> bitmapList = new ArrayList<>();

        for (File file : extractedImages) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                bitmapList.add(changeColorCrop(bitmap, Color.parseColor("#555555"), Color.TRANSPARENT));
            }
        }
        return bitmapList;
    }

}
