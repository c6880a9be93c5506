/*
 * Shows FAQ cards built from two parallel string arrays, titles and descriptions, in a vertical
 * list, and fades the header out as the list scrolls down. The scroll listener keeps a running
 * scroll total in a field and maps it to the header's alpha. onCreate assigns the header field
 * right after createCardView, before any scroll event can arrive.
 */
package com.bravibex.unitywidgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravibex.unitywidgets.adapter.FaqRecyclerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FaqActivity extends AppCompatActivity {

    /**
     * Sum of every vertical scroll delta in pixels; it grows when scrolling down and shrinks when
     * scrolling up.
     */
    private int totalScroll = 0;
    private TextView header;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        createCardView();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        header = (TextView) findViewById(R.id.faq_header);
        header.setText(getResources().getString(R.string.faq));
    }

    private void createCardView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.faq_recycler);
        String[] title = getResources().getStringArray(R.array.faq_titles);
        String[] description = getResources().getStringArray(R.array.faq_description);

        FaqRecyclerAdapter faqRecyclerAdapter = new FaqRecyclerAdapter(this, title, description);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(faqRecyclerAdapter);

        faqRecyclerAdapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is only the change since the last callback, so summing it tracks the distance
                // from the top.
                totalScroll += dy;

                // The animator is never started; it only serves as a mapping from play time to a
                // value falling from 1 to 0.
                final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        header.setAlpha((float) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(100);
                // Setting the play time computes the value and calls the update listener at once.
                // Play time is totalScroll / 2 on a 100 ms span, so 100 px gives 50 ms, fraction
                // 0.5 and alpha 0.5 under the default accelerate-decelerate curve; from 200 px on,
                // alpha stays 0.
                animator.setCurrentPlayTime(totalScroll / 2);
            }
        });
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
