/*
 * Builds a Picasso instance off the main thread from a weakly held context, using an
 * OkHttp3-backed downloader and the memory cache passed in. doInBackground returns null when the
 * context has been collected. Otherwise it uses a builder injected through setPicassoBuilder, or a
 * new one on the application context, and enables indicators from PicassoImageLoader unless the
 * task was created for a test.
 */
package com.amazon.listrenderer.images;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.squareup.picasso.Cache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;

/**
 * AsyncTask to setup Picasso Loader
 */
class PicassoLoaderAsyncTask extends AsyncTask<Void, Void, Picasso> {
    private static String TAG = LogTag.getTagForClass(PicassoLoaderAsyncTask.class);
    private WeakReference<Context> mContextWeakRef;
    private final boolean mCreatedForTest;
    private Picasso.Builder mPicassoBuilder;
    private final Cache mMemCache;

    /**
     * PicassoLoaderAsyncTask Constructor
     * @param contextWeakReference context weak reference
     * @param createdForTest boolean used for unit test
     */
    public PicassoLoaderAsyncTask(final WeakReference<Context> contextWeakReference, final boolean createdForTest,
                                  final Cache memCache) {
        mContextWeakRef = contextWeakReference;
        mCreatedForTest = createdForTest;
        mMemCache = memCache;
    }

    /**
     * Lets a test supply the builder; the next doInBackground run consumes it and then clears it.
     */
    @VisibleForTesting
    void setPicassoBuilder(Picasso.Builder picassoBuilder) {
        mPicassoBuilder = picassoBuilder;
    }

    @Override
    protected Picasso doInBackground(Void... params) {
        final Context context = mContextWeakRef.get();
        if (context == null) {
            Log.wtf(TAG, "null context, cant create ImageLoader task");
            return null;
        }

        // Building on the application context keeps the Picasso instance from referencing the
        // context that was passed in.
        mPicassoBuilder = mPicassoBuilder != null ? mPicassoBuilder
                : new Picasso.Builder(context.getApplicationContext());

        try {
            // Raises the priority of the pooled background thread that AsyncTask runs this on and
            // names it, so the change applies to that thread.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            Thread.currentThread().setName("PicassoAsyncTask");

            //setup OkHttpClient for networking
            OkHttpClient client = new OkHttpClient.Builder().build();
            final OkHttp3Downloader downloader = new OkHttp3Downloader(client);
            mPicassoBuilder.downloader(downloader);
            mPicassoBuilder.memoryCache(mMemCache);

            final Picasso picasso = mPicassoBuilder.build();

            if (!mCreatedForTest) {
                picasso.setIndicatorsEnabled(PicassoImageLoader.getIndicatorProperty_static());
            }

            return picasso;
        }
        finally {
            // Cleared on every exit, including exceptions, so a later run starts from a fresh
            // builder unless one is injected again.
            mPicassoBuilder = null;
        }
    }
}
