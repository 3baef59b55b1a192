/*
 * Builds and binds image view nodes. init reads five optional keys. bind applies the scale type,
 * drawable and tint to the view, then hands the resolved url and transform to the listener instead
 * of loading the image itself. scan reports the same url for data without a view and passes fetch
 * options to listeners that accept them.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.ColorStateListProperty;
import com.amazon.gloria.property.DrawableProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.resources.Ids;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template node for an ImageView. Keys: "src" (a drawable), "scaleType" (e.g. "centerCrop" or
 * "CENTER_CROP"), "tint" (a color or state map), and "url", an image to load, which is reported
 * to the listener with the "transform" value as extra; scan reports it the same way.
 */
public class ProtoImageView extends ProtoView {
    public static final String TYPE = "ImageView";
    public static final Class<? extends ImageView> VIEW_CLASS = ImageView.class;

    /**
     * Static, so one overrideClass call changes every node's later getViewClass result.
     */
    private static Class<? extends ImageView> sOverrideClass;

    private DrawableProperty mSrc;
    private StringProperty mScaleType;
    private ColorStateListProperty mTint;
    private StringProperty mUrl;
    private StringProperty mTransform;

    /**
     * Makes ImageView nodes create viewClass instead of ImageView.
     */
    public static void overrideClass(Class<? extends ImageView> viewClass) {
        sOverrideClass = viewClass;
    }

    public ProtoImageView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        Class<? extends View> viewClass = super.getViewClass();
        if (!ImageView.class.isAssignableFrom(viewClass)) {
            viewClass = ImageView.class;
        }
        // An explicit ImageView subclass from the parent wins over the override. Only a plain
        // ImageView is swapped, including one coerced from an unrelated class.
        return viewClass == ImageView.class && sOverrideClass != null ? sOverrideClass : viewClass;
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mSrc = DrawableProperty.create(mTemplate, "src");
        mScaleType = StringProperty.create(mTemplate, "scaleType");
        mTint = ColorStateListProperty.create(mTemplate, "tint");
        mUrl = StringProperty.create(mTemplate, "url");
        mTransform = StringProperty.create(mTemplate, "transform");
    }

    @Override
    public ImageView inflate(Context context) {
        return (ImageView) super.inflate(context);
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        if (ready(mScaleType, data)) {
            // An unknown name parses to null and leaves the view's current scale type.
            ImageView.ScaleType scaleType = parseScaleType(mScaleType.get(data, mAttributes));
            if (scaleType != null) {
                imageView.setScaleType(scaleType);
            }
        }
        if (ready(mSrc, data)) {
            DrawableProperty.Value src = mSrc.get(data, mAttributes);
            // A null drawable value clears the image.
            imageView.setImageDrawable(src != null ? src.toDrawable(imageView.getContext()) : null);
        }
        if (ready(mTint, data)) {
            ColorStateList tint = mTint.get(data, mAttributes);
            imageView.setImageTintList(tint);
        }
        if (ready(mUrl, data)) {
            String url = mUrl.get(data, mAttributes);
            // The transform is optional; a missing or unready one is passed as null.
            String transform = ready(mTransform, data) ? mTransform.get(data, mAttributes) : null;
            // ListenerExtra also receives the transform, while a plain listener gets only the url.
            // A null listener is skipped, though the url has still been resolved.
            if (listener instanceof ViewFactory.ListenerExtra) {
                ((ViewFactory.ListenerExtra) listener).onBind(view, mUrl.getKey(), url, transform);
            } else if (listener != null) {
                listener.onBind(view, mUrl.getKey(), url);
            }
        }
    }

    /**
     * Reports the url for data, with the fetch options {"transform", "scaleType"} as extra.
     */
    @Override
    public void scan(JSONObject data, ViewFactory.ScanListener listener) {
        super.scan(data, listener);
        if (ready(mUrl, data)) {
            String url = mUrl.get(data, mAttributes);
            if (listener instanceof ViewFactory.ScanListenerExtra) {
                // Options are built only for listeners that can receive them.
                JSONObject options = new JSONObject();
                try {
                    if (ready(mTransform, data)) {
                        options.put("transform", mTransform.get(data, mAttributes));
                    }
                    if (ready(mScaleType, data)) {
                        // The parsed enum constant is stored here, not the template string.
                        options.put("scaleType", parseScaleType(mScaleType.get(data, mAttributes)));
                    }
                } catch (JSONException e) {
                    // put declares JSONException but scan declares none, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                ((ViewFactory.ScanListenerExtra) listener).onScan(mUrl.getKey(), url, options);
            } else if (listener != null) {
                listener.onScan(mUrl.getKey(), url);
            }
        }
    }

    /**
     * @return the scale type named in camel case ("fitCenter") or as the constant ("FIT_CENTER"),
     * or null.
     */
    static ImageView.ScaleType parseScaleType(String name) {
        if (name == null) {
            return null;
        }
        // The regex inserts an underscore at each lower-to-upper boundary before upper-casing.
        // "centerCrop" becomes "center_Crop" and then "CENTER_CROP", "fitXY" becomes "FIT_XY", and
        // "FIT_CENTER" passes unchanged. The ROOT locale keeps the case change independent of the
        // device language.
        String constant = name.trim().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(java.util.Locale.ROOT);
        try {
            return ImageView.ScaleType.valueOf(constant);
        } catch (IllegalArgumentException e) {
            // valueOf throws for names that are not constants, and null signals that to callers.
            return null;
        }
    }
}
