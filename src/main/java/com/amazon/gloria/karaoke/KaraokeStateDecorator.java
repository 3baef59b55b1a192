/*
 * Walks a view tree depth first and sets the same karaoke, inactive and unavailable flags on every
 * view that implements SpeechStates. A view that is also a ViewGroup is flagged itself and then
 * its children are visited, so the whole list item changes state together.
 */
package com.amazon.gloria.karaoke;

import amazon.fluid.widget.SpeechStates;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.listrenderer.ListItemStateDecorator;

public class KaraokeStateDecorator implements ListItemStateDecorator {

    @Override
    public void applyDecoration(View view, boolean active, boolean karaoke, boolean unavailable) {
        if (view instanceof SpeechStates) {
            ((SpeechStates) view).setKaraokeInactive(active);
            ((SpeechStates) view).setKaraoke(karaoke);
            ((SpeechStates) view).setUnavailable(unavailable);
        }
        if (view instanceof ViewGroup) {
            int children = ((ViewGroup) view).getChildCount();
            for (int childIndex = 0; childIndex < children; childIndex++) {
                applyDecoration(((ViewGroup) view).getChildAt(childIndex), active, karaoke, unavailable);
            }
        }
    }
}
