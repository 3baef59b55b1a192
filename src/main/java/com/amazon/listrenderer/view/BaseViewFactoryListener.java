/*
 * Binds view-factory values to views. A url string loads into an ImageView, an InlineImageSpan
 * given as html loads its images, and an AndroidIntent given as onClick becomes a click listener.
 * Both onBind variants share this dispatch; the four-argument form also passes the state to the
 * image loader. Unmatched field names, and values of the wrong type, are ignored.
 */
package com.amazon.listrenderer.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.images.ImageLoader;

public class BaseViewFactoryListener implements ViewFactory.ListenerExtra, ViewFactory.Listener {

  private static final String TAG = LogTag.getTagForClass(BaseViewFactoryListener.class);
  private final ImageLoader mImageLoader;

  public BaseViewFactoryListener(ImageLoader imageLoader) {
    mImageLoader = imageLoader;
  }

  @Override public void onBind(View view, String fieldName, Object value) {
    if ("url".equals(fieldName)) {
      // Bind image.
      if (value instanceof String && view instanceof ImageView) {
        // No state is passed here, unlike in the four-argument onBind.
        mImageLoader.loadImage((String) value, (ImageView) view, null);
      }
    } else if ("html".equals(fieldName)) {
      // Bind html.
      if (value instanceof InlineImageSpan) {
        mImageLoader.loadInlineImage((InlineImageSpan) value, view);
      }
    } else if ("onClick".equals(fieldName)) {
      // Bind onClick event.
      if (value instanceof AndroidIntent) {
        final AndroidIntent androidIntent = (AndroidIntent) value;
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Goes through the overridable method, so a subclass such as the detail listener can
            // intercept clicks.
            fireAndroidIntent(view, androidIntent);
          }
        });
      }
    }
  }

  /**
   * LIST intents recurse through this same method, so an override also sees each child intent.
   */
  protected void fireAndroidIntent(View view, AndroidIntent androidIntent) {
    Context context = view.getContext();
    switch(androidIntent.type) {
      case COMMAND:
      case INTENT:
        try {
          androidIntent.fire(context);
        } catch (RuntimeException e) {
          Log.w(TAG, "Action=" + androidIntent.action + "; type=" + androidIntent.type + "; uri=" + androidIntent.uri
              + ", fire failed", e);
        }
        // A RuntimeException from fire is only logged, so the click handler itself does not throw.
        break;
      case LIST:
        for (AndroidIntent intent : androidIntent.childIntents) {
          fireAndroidIntent(view, intent);
        }
        break;
    }
  }

  @Override
  public void onBind(View view, String fieldName, Object value, Object state) {
    if ("url".equals(fieldName)) {
      // Bind image.
      if (value instanceof String && view instanceof ImageView) {
        // state is cast to String before it reaches the loader, so it must be a String or null.
        mImageLoader.loadImage((String) value, (ImageView) view, (String) state);
      }
    } else if ("html".equals(fieldName)) {
      // Bind html.
      if (value instanceof InlineImageSpan) {
        mImageLoader.loadInlineImage((InlineImageSpan) value, view);
      }
    } else if ("onClick".equals(fieldName)) {
      // Bind onClick event.
      if (value instanceof AndroidIntent) {
        final AndroidIntent androidIntent = (AndroidIntent) value;
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            fireAndroidIntent(view, androidIntent);
          }
        });
      }
    }
  }

}
