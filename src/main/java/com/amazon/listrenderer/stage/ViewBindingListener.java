/*
 * Hooks image loading into the view binding and scan pipelines through the given ImageLoader. On
 * bind, an "html" value that is an InlineImageSpan goes to loadInlineImage, and a "url" String
 * bound to an ImageView goes to loadImage. On a scan with display options, a "url" value goes to
 * fetchImage. Other fields, and values or views of other types, are ignored.
 */
package com.amazon.listrenderer.stage;

import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.listrenderer.images.ImageLoader;

/**
 * This listener handles special bindings in the bind pipeline: 1) "html" binding: if the data is an
 * instance of InlineImageSpan, then load the image inline; 2) "url" binding, load image
 * normally (from url) if the bound view is ImageView;
 */

public class ViewBindingListener implements ViewFactory.Listener, ViewFactory.ListenerExtra,
        ViewFactory.EventListener, ViewFactory.ScanListenerExtra, ViewFactory.ScanListener {

    private final ImageLoader mImageLoader;

    public ViewBindingListener(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public void onBind(View view, String field, Object value) {
        if ("html".equals(field)) {
            if (value instanceof InlineImageSpan) {
                mImageLoader.loadInlineImage((InlineImageSpan) value, view);
            }
        } else if ("url".equals(field)) {
            if ((value instanceof String) && (view instanceof ImageView)) {
                // This variant has no display options, so null is passed through.
                mImageLoader.loadImage((String) value, (ImageView) view, null);
            }
        }
    }

    @Override
    public void onBind(View view, String field, Object value, Object displayOptions) {
        if ("html".equals(field)) {
            if (value instanceof InlineImageSpan) {
                mImageLoader.loadInlineImage((InlineImageSpan) value, view);
            }
        } else if ("url".equals(field)) {
            if ((value instanceof String) && (view instanceof ImageView)) {
                // displayOptions is cast to String here, so for "url" bindings it must be a String
                // or null.
                mImageLoader.loadImage((String) value, (ImageView) view, (String) displayOptions);
            }
        }
    }

    /**
     * Scans without display options do nothing.
     */
    @Override
    public void onScan(String field, Object value) {

    }

    @Override
    public void onScan(String field, Object value, Object displayOptions) {
        if ("url".equals(field)) {
            // Unlike onBind there is no type check: a "url" scan value must be a String or null,
            // or the cast throws.
            String url = (String) value;
            mImageLoader.fetchImage(url, displayOptions);
        }
    }

}
