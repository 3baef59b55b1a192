package com.amazon.listrenderer.animations;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * AnimationBuilder used to construct an {@link Animator} for the list template.
 */
public interface AnimationBuilder {
    /**
     * Add the View that holds the top level content of the ListTemplate to the AnimationBuilder
     *
     * @param content The content View
     * @return The AnimationBuilder implementation
     */
    AnimationBuilder addContent(View content);

    /**
     * Add the header View of the ListTemplate to the AnimationBuilder
     *
     * @param header The header View
     * @return The AnimationBuilder implementation
     */
    AnimationBuilder addHeader(View header);

    /**
     * Add the RecyclerView of the ListTemplate to the AnimationBuilder
     *
     * @param recyclerView The recycler View
     * @return The AnimationBuilder implementation
     */
    AnimationBuilder addRecyclerView(RecyclerView recyclerView);

    /**
     * Creates an {@link Animator}
     *
     * @return the built Animator
     */
    Animator build();
}
