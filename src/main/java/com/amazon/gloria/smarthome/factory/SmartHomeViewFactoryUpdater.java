/*
 * Registers smart home resources and widget prototypes on a shared ViewFactory under string names.
 * The single static method changes the factory passed in and returns that same instance, so
 * callers can chain it. A null factory is only logged, and nothing is registered.
 */
package com.amazon.gloria.smarthome.factory;

import android.content.Context;
import android.util.Log;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.databinding.smarthome.R;
import com.amazon.gloria.resources.ResourceOptMap;
import com.amazon.gloria.smarthome.proto.ProtoAnimatorFactory;
import com.amazon.gloria.smarthome.proto.ProtoArcButton;
import com.amazon.gloria.smarthome.proto.ProtoFocusController;
import com.amazon.gloria.smarthome.proto.ProtoIndeterminateTextView;
import com.amazon.gloria.smarthome.proto.ProtoPressableImageButton;
import com.amazon.gloria.smarthome.proto.ProtoRotatableImageView;
import com.amazon.gloria.smarthome.proto.ProtoSmartHomeRelayView;
import com.amazon.gloria.smarthome.proto.ProtoSmartHomeRingSeekBar;
import com.amazon.gloria.smarthome.proto.ProtoSmartHomeSeekBar;
import com.amazon.gloria.smarthome.proto.ProtoSmartHomeTextView;
import com.amazon.gloria.smarthome.proto.ProtoThermostatCounterTextView;
import com.amazon.gloria.smarthome.proto.ProtoThermostatImageButton;
import com.amazon.gloria.smarthome.proto.ProtoTickSeekBar;
import com.amazon.gloria.smarthome.proto.ProtoWholeScreenTouchTarget;

public class SmartHomeViewFactoryUpdater {
    private static final String TAG = SmartHomeViewFactoryUpdater.class.getSimpleName();

    /**
     * Must run before the factory is asked for any of these names, because the registrations are
     * added here and nowhere else in this class.
     */
    public static ViewFactory updateViewFactory(ViewFactory viewFactory, Context context)  {
        if (viewFactory != null) {
            // Registers, under the key "@SmartHome", a ResourceOptMap built from the given context
            // and this module's generated R class.
            viewFactory.put("@SmartHome", new ResourceOptMap(context, R.class));
            // Each addProto links a name to a prototype class and to the view class that prototype
            // exposes as VIEW_CLASS. Adding a widget means adding one such line.
            viewFactory.addProto("SmartHomeRingSeekBar", ProtoSmartHomeRingSeekBar.class, ProtoSmartHomeRingSeekBar.VIEW_CLASS);
            viewFactory.addProto("RotatableImageView", ProtoRotatableImageView.class, ProtoRotatableImageView.VIEW_CLASS);
            viewFactory.addProto("ArcButton", ProtoArcButton.class, ProtoArcButton.VIEW_CLASS);
            viewFactory.addProto("PressableImageButton", ProtoPressableImageButton.class, ProtoPressableImageButton.VIEW_CLASS);
            viewFactory.addProto("WholeScreenTouchTarget", ProtoWholeScreenTouchTarget.class, ProtoWholeScreenTouchTarget.VIEW_CLASS);
            viewFactory.addProto("SmartHomeTextView", ProtoSmartHomeTextView.class, ProtoSmartHomeTextView.VIEW_CLASS);
            viewFactory.addProto("SmartHomeSeekBar", ProtoSmartHomeSeekBar.class, ProtoSmartHomeSeekBar.VIEW_CLASS);
            viewFactory.addProto("AnimatorFactory", ProtoAnimatorFactory.class, ProtoAnimatorFactory.VIEW_CLASS);
            viewFactory.addProto("FocusController", ProtoFocusController.class, ProtoFocusController.VIEW_CLASS);
            viewFactory.addProto("ThermostatImageButton", ProtoThermostatImageButton.class, ProtoThermostatImageButton.VIEW_CLASS);
            viewFactory.addProto("IndeterminateTextView", ProtoIndeterminateTextView.class, ProtoIndeterminateTextView.VIEW_CLASS);
            viewFactory.addProto("ThermostatCounterTextView", ProtoThermostatCounterTextView.class, ProtoThermostatCounterTextView.VIEW_CLASS);
            // The generic name "View" is bound to the relay prototype here, unlike the
            // widget-specific names around it. Changing it affects every lookup under that name.
            viewFactory.addProto("View", ProtoSmartHomeRelayView.class, ProtoSmartHomeRelayView.VIEW_CLASS);
            viewFactory.addProto("TickSeekBar", ProtoTickSeekBar.class, ProtoTickSeekBar.VIEW_CLASS);
        } else {
            Log.e(TAG, "updateViewFactory: " + "factory is null");
        }

        // Returns the argument itself, so a null input comes back as null.
        return viewFactory;
    }
}
