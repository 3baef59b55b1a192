/*
 * Adds an indeterminate flag to the text view prototype. init creates a boolean property for the
 * "indeterminate" template attribute. bind applies that property to an IndeterminateTextView after
 * the base text binding. The wrapper lets scripts read and write the same flag under the name
 * "indeterminate".
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.BooleanProperty;
import com.amazon.gloria.proto.ProtoTextView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.widget.IndeterminateTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoIndeterminateTextView extends ProtoTextView {
  public static final String TYPE = "IndeterminateTextView";
  public static final Class<? extends TextView> VIEW_CLASS = IndeterminateTextView.class;

  private BooleanProperty mIsIndeterminate;

  public ProtoIndeterminateTextView(JSONObject data, Ids ids, IAttributes extraAttributes) {
    super(data, ids, extraAttributes);
  }

  @Override
  public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
    super.init(context, displayMetrics);
    mIsIndeterminate = BooleanProperty.create(mTemplate, "indeterminate");
  }

  @Override
  public IndeterminateTextView inflate(Context context) {
    // Without a style resource, fall back to the platform textViewStyle attribute
    final String DEFAULT_TEXT_VIEW = "textViewStyle", DEFAULT_TEXT_VIEW_ATTR = "attr", DEFAULT_TEXT_VIEW_ANDROID = "android";
    // getIdentifier returns 0 when the name is not found, which the constructor treats as no
    // default style attribute.
    int idDefaultStyle = Resources.getSystem().getIdentifier(DEFAULT_TEXT_VIEW, DEFAULT_TEXT_VIEW_ATTR,
            DEFAULT_TEXT_VIEW_ANDROID);
    // With a style resource, the default attribute is passed as 0 so the given style alone sets
    // the defaults. For example, mStyleResId 0 gives defStyleAttr equal to the textViewStyle id.
    int defStyleAttr = 0 == mStyleResId ? idDefaultStyle : 0;
    return new IndeterminateTextView(context, null, defStyleAttr, mStyleResId );
  }

  @Override
  public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
    super.bind(view, data, listener);
    if (view instanceof IndeterminateTextView) {
      IndeterminateTextView textView = (IndeterminateTextView)view;
      // The flag is applied only when ready() accepts the property for this data; otherwise the
      // view keeps its current flag.
      if (ready(mIsIndeterminate, data)) {
        textView.setIndeterminate(mIsIndeterminate.get(data, mAttributes));
      }
    }
  }

  @Script.Wrapper(IndeterminateTextView.class)
  public static class IndeterminateTextViewWrapper extends TextViewWrapper {

    /**
     * These accessors act on the view directly, separate from the template binding done in bind.
     */
    @Script.GET("indeterminate")
    public static boolean getIndeterminate(IndeterminateTextView view) {
      return view.isIndeterminate();
    }

    @Script.SET("indeterminate")
    public static void setIndeterminate(IndeterminateTextView view, boolean value) {
      view.setIndeterminate(value);
    }
  }
}
