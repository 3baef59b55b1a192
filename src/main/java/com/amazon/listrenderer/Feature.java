package com.amazon.listrenderer;

/** A feature added to the activity enables functionality. */
public interface Feature {

}
