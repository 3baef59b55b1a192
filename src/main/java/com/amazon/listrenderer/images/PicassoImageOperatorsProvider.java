/*
 * Keeps a case-insensitive registry from operator names to the (List, String, Context)
 * constructors of OperableTransformation classes, and builds instances from it by reflection. The
 * constructor registers the Gaussian blur class under GAUSSIAN_BLUR; register adds more names, has
 * checks a name, and create calls the stored constructor with the attributes, image URL and
 * context.
 */
package com.amazon.listrenderer.images;

import android.content.Context;
import android.util.Log;

import com.amazon.listrenderer.ImageOperatorsProvider;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.images.transformations.picasso.GaussianBlurTransformation;
import com.amazon.listrenderer.images.transformations.picasso.OperableTransformation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picasso image operator transformations
 * Each of thes operations contain both the transformation itself and the effect on
 * the cache key name ( for a given image Url).
 */

public class PicassoImageOperatorsProvider implements ImageOperatorsProvider<OperableTransformation> {
    private static final String TAG = LogTag.getTagForClass(PicassoImageOperatorsProvider.class);
    private Map<String, Constructor<? extends OperableTransformation>> mOperators;

    /**
     * PicassoImageOperatorsProvider Constructor
     */
    public PicassoImageOperatorsProvider() {
        // CASE_INSENSITIVE_ORDER makes lookups ignore case, so "Blur" and "BLUR" find the same
        // entry; registering a name again replaces the earlier constructor.
        mOperators = new TreeMap<String, Constructor<? extends OperableTransformation>>(
                String.CASE_INSENSITIVE_ORDER);
        register(GAUSSIAN_BLUR, GaussianBlurTransformation.class);
    }

    @Override
    public void register(String key,
                         Class<? extends OperableTransformation> imageOperatorClass) {
        try {
            // Only a public constructor taking exactly (List, String, Context) is found; a class
            // without one is logged and left unregistered, so has() is false and create() returns
            // null for its name.
            mOperators.put(key, imageOperatorClass.getConstructor(List.class, String.class, Context.class));
        }
        catch (NoSuchMethodException e) {
            Log.wtf(TAG, String.format("Could not construct %s from supplied constructor", key));
            e.printStackTrace();
        }
    }

    @Override
    public boolean has(String key) {
        return mOperators.containsKey(key);
    }

    @Override
    public OperableTransformation create(String key,
                                         List<Object> attributes,
                                         String url,
                                         Context context)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<? extends OperableTransformation> constructor =
                mOperators.get(key);
        // An unregistered name yields null rather than an exception, while an exception thrown
        // inside the constructor reaches the caller as InvocationTargetException.
        return constructor == null ? null : constructor.newInstance(attributes, url, context);
    }
}
