/*
 * Fires an AndroidIntent from a Context. COMMAND and INTENT fire directly and log a
 * RuntimeException instead of letting it propagate. LIST recurses over the child intents in order.
 */
package com.amazon.listrenderer.v2;

import android.content.Context;
import android.util.Log;

import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.LogTag;

public class RenderUtil {

  private static final String TAG = LogTag.getTagForClass(RenderUtil.class);

  public static void fireAndroidIntent(Context context, AndroidIntent androidIntent) {
    // Types not listed fall through the switch and fire nothing.
    switch(androidIntent.type) {
      case COMMAND:
      case INTENT:
        try {
          androidIntent.fire(context);
        } catch (RuntimeException e) {
          Log.w(TAG, "Action=" + androidIntent.action + "; type=" + androidIntent.type + "; uri=" + androidIntent.uri
              + ", fire failed", e);
        }
        break;
      case LIST:
        for (AndroidIntent intent : androidIntent.childIntents) {
          fireAndroidIntent(context, intent);
        }
        // A failing child is only logged, so the children after it still fire.
        break;
    }
  }

}
