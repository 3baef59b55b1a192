/*
 * Binds a smart home entity name and type onto a relay view and broadcasts a usage intent
 * describing that entity. bind sets the two properties and then calls sendUsageIntent, so every
 * bind that leaves both values non-empty reports a use; scripts can read the values back and call
 * notifyUserInteraction to send the same broadcast on demand.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.widget.SmartHomeRelayView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoSmartHomeRelayView extends ProtoView{

    private static final String TAG = ProtoSmartHomeRelayView.class.getSimpleName();

    /**
     * These keys name the template properties, the intent extras and the script getters alike, so
     * changing one changes all three.
     */
    private static final String ENTITY_NAME = "entityName";
    private static final String ENTITY_TYPE = "entityType";

    private StringProperty mEntityName;
    private StringProperty mEntityType;

    public ProtoSmartHomeRelayView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
        super.init(context, displayMetrics);

        mEntityName = StringProperty.create(mTemplate, ENTITY_NAME);
        mEntityType = StringProperty.create(mTemplate, ENTITY_TYPE);
    }

    @Override
    public SmartHomeRelayView inflate(Context context) {
        SmartHomeRelayView view;

        // A nonzero layout id takes precedence over the style id; the throwaway parent supplies
        // layout parameters without attaching the view, and the cast expects the layout's root to
        // be a SmartHomeRelayView.
        if (mLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup dummyParent = ensureDummyParent(context);
            view = (SmartHomeRelayView) inflater.inflate(mLayoutResId, dummyParent, false);

        } else {
            view = new SmartHomeRelayView(context, null, 0, mStyleResId);
        }
        return view;
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);

        if (view instanceof SmartHomeRelayView) {
            SmartHomeRelayView smartHomeRelayView = (SmartHomeRelayView) view;

            if (ready(mEntityName, data)) {
                smartHomeRelayView.setEntityName(mEntityName.get(data, mAttributes));
            }
            if (ready(mEntityType, data)) {
                smartHomeRelayView.setEntityType(mEntityType.get(data, mAttributes));
            }

            // Runs after the setters and reads the values back from the view, not from data, so
            // when the data omits a property, a value the view already held still goes into the
            // broadcast.
            sendUsageIntent(smartHomeRelayView);
        }
    }

    /**
     * A null view, or a missing or empty name or type, sends nothing; for example a name of
     * Kitchen light with an empty type is dropped.
     */
    public static void sendUsageIntent(SmartHomeRelayView smartHomeRelayView) {

        if (smartHomeRelayView != null) {
            String entityName = smartHomeRelayView.getEntityName();
            String entityType = smartHomeRelayView.getEntityType();

            if (entityName == null || entityName.isEmpty() || entityType == null || entityType.isEmpty()) {
                return;
            }

            // Broadcast that the SmartHome multimodal view was used
            Intent usageIntent = new Intent();
            usageIntent.setAction("com.amazon.gloria.smarthome.Multimodal_Usage");
            usageIntent.putExtra("name", "Usage");
            usageIntent.putExtra(ENTITY_NAME, entityName);
            usageIntent.putExtra(ENTITY_TYPE, entityType);
            // The intent carries the fixed action, a name extra of Usage and the two entity
            // extras, and is sent through the view's own context.
            smartHomeRelayView.getContext().sendBroadcast(usageIntent);
        }
    }

    @Script.Wrapper(SmartHomeRelayView.class)
    public static class SmartHomeRelayViewWrapper extends ViewWrapper {
        @Script.GET(ENTITY_NAME)
        public static String getEntityName(SmartHomeRelayView view) {
            return view.getEntityName();
        }

        @Script.GET(ENTITY_TYPE)
        public static String getEntityType(SmartHomeRelayView view) {
            return view.getEntityType();
        }

        /**
         * Resends the usage broadcast from script under the same null and empty checks that bind
         * goes through.
         */
        @Script.METHOD
        public static void notifyUserInteraction(SmartHomeRelayView view) {
            sendUsageIntent(view);
        }
    }
}
