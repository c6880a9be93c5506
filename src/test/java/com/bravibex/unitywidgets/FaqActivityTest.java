/*
 * Checks that AboutActivity's FAQ entry starts FaqActivity. It then builds FaqActivity from that
 * same intent and checks that it lists every FAQ title with its answer and that its tutorial card
 * opens the tutorial link.
 */
package com.bravibex.unitywidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void reachedFromAboutShowsEachAnswerAndTutorialLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_faq).performClick();
        Intent faq = shadowOf(about).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());

        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, faq).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.faq_recycler);
        String[] titles = activity.getResources().getStringArray(R.array.faq_titles);
        String[] answers = activity.getResources().getStringArray(R.array.faq_description);
        // Titles and answers are paired by index, so both arrays must have the same length.
        assertEquals(titles.length, answers.length);
        // Two cards come before the FAQ entries, so n titles give n + 2 items, and title i sits at
        // position i + 2. For example, with 5 titles the adapter holds 7 items.
        assertEquals(titles.length + 2, recycler.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View card = recycler.findViewHolderForAdapterPosition(i + 2).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.card_faq_title)).getText());
            assertEquals(answers[i], ((TextView) card.findViewById(R.id.card_faq_description)).getText());
        }

        // Position 1 is the tutorial card: clicking it must fire an ACTION_VIEW intent whose data
        // is the tutorial_link string.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        assertEquals(activity.getString(R.string.tutorial_link), tutorial.getDataString());
    }
}
