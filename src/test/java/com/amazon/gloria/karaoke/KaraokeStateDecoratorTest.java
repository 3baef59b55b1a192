package com.amazon.gloria.karaoke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.fluid.widget.SpeechStatesRelativeLayout;
import amazon.fluid.widget.SpeechStatesTextView;

import android.content.Context;
import android.view.View;

import com.amazon.gloria.knight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KaraokeStateDecoratorTest {

    private static boolean hasState(View view, int state) {
        for (int s : view.getDrawableState()) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void karaokeStateReachesNestedViews() {
        Context context = RuntimeEnvironment.getApplication();
        SpeechStatesRelativeLayout item = new SpeechStatesRelativeLayout(context);
        SpeechStatesTextView title = new SpeechStatesTextView(context);
        item.addView(title);

        new KaraokeStateDecorator().applyDecoration(item, false, true, false);

        assertTrue(hasState(item, R.attr.state_karaoke));
        assertTrue(hasState(title, R.attr.state_karaoke));
        assertFalse(hasState(title, R.attr.state_karaoke_inactive));
        assertFalse(hasState(title, R.attr.state_unavailable));

        new KaraokeStateDecorator().applyDecoration(item, true, false, true);

        assertFalse(hasState(title, R.attr.state_karaoke));
        assertTrue(hasState(title, R.attr.state_karaoke_inactive));
        assertTrue(hasState(title, R.attr.state_unavailable));
    }
}
