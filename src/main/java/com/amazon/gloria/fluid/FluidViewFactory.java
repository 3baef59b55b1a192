/*
 * Builds a ViewFactory set up for the Fluid widget set. It creates the factory, initializes Fluid
 * resources against it, and registers three extra color-state names. It then redirects the base
 * image, text and relative-layout prototypes to the speech-state widget classes.
 */
package com.amazon.gloria.fluid;

import amazon.fluid.widget.SpeechStatesImageView;
import amazon.fluid.widget.SpeechStatesRelativeLayout;
import amazon.fluid.widget.SpeechStatesTextView;

import android.content.Context;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.property.ColorStateListProperty;
import com.amazon.gloria.proto.ProtoImageView;
import com.amazon.gloria.proto.ProtoRelativeLayout;
import com.amazon.gloria.proto.ProtoTextView;

/**
 * Knight ViewFactory.
 */
public class FluidViewFactory {

    /**
     * Create ViewFactory with Fluid proto classes.
     * @param context for ViewFactory.
     * @return created ViewFactory with Fluid proto classes.
     */
    public static final ViewFactory create(Context context) {
        ViewFactory factory = new ViewFactory(context);

        // Resources are initialized with the new factory before it is returned, so callers receive
        // an instance that is already configured.
        FluidResources.initialize(context, factory);

        // Each string name is paired with its attribute id from the knight R class.
        ColorStateListProperty.addState("state_karaoke", com.amazon.gloria.knight.R.attr.state_karaoke);
        ColorStateListProperty.addState("state_unavailable", com.amazon.gloria.knight.R.attr.state_unavailable);
        ColorStateListProperty.addState("state_karaoke_inactive",
                com.amazon.gloria.knight.R.attr.state_karaoke_inactive);

        ProtoImageView.overrideClass(SpeechStatesImageView.class);
        ProtoTextView.overrideClass(SpeechStatesTextView.class);
        ProtoRelativeLayout.overrideClass(SpeechStatesRelativeLayout.class);

        return factory;
    }
}
