/*
 * Builds the ViewFactory used to inflate Gloria layouts. It starts from the Fluid factory,
 * registers three resource namespaces, four color-state-list attributes, nine custom view
 * prototypes and two layout managers, then records whether the context's theme is the backgrounds
 * theme. The finished factory goes through SmartHomeViewFactoryUpdater, and that call's result is
 * what callers receive. The class keeps no state of its own.
 */
package com.amazon.ftv.glorialist;

import android.content.Context;
import android.util.Log;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.fluid.FluidViewFactory;
import com.amazon.gloria.fluid.proto.ProtoBitmapShadowFrame;
import com.amazon.gloria.fluid.proto.ProtoBlendedLayersImageView;
import com.amazon.gloria.fluid.proto.ProtoCircleShadowFrame;
import com.amazon.gloria.fluid.proto.ProtoFilterableLayoutManager;
import com.amazon.gloria.fluid.proto.ProtoGrowingBoundedImageView;
import com.amazon.gloria.fluid.proto.ProtoHeaderTabLayout;
import com.amazon.gloria.fluid.proto.ProtoRoundedRectShadowFrame;
import com.amazon.gloria.fluid.proto.ProtoShadowFrame;
import com.amazon.gloria.fluid.proto.ProtoStickyBadgeLayoutManager;
import com.amazon.gloria.fluid.proto.ProtoToggleImageButton;
import com.amazon.gloria.graphiq.proto.ProtoChart;
import com.amazon.gloria.resources.AttributeType;
import com.amazon.gloria.resources.ResourceOptMap;
import com.amazon.gloria.smarthome.factory.SmartHomeViewFactoryUpdater;
import com.amazon.listrenderer.LogTag;

import java.lang.reflect.Method;

/**
 * Creates view factories for Fluid. Resources, attributes and custom views/layout managers from Gloria will be added too.
 */
public class FireTVGloriaViewFactory {

    /**
     * Log tag used when the reflective theme lookup in create fails.
     */
    private static final String TAG = LogTag.getTagForClass(FireTVGloriaViewFactory.class);

    /**
     * Private so the class is used only through the static create method.
     */
    private FireTVGloriaViewFactory () {}

    /**
     * Create a view creator that can create Fluid views and custom Gloria views. Using this, we get the ability to call
     * createView or createLayoutManager on both Fluid and custom views
     *
     * @param context Context context
     *
     * @return a {@link ViewFactory} which can create views by resource name
     */
    public static final ViewFactory create(Context context) {
        // Every later put, addAttributes, addProto and addManager call changes this Fluid-created
        // factory before it is handed to the smart-home updater.
        final ViewFactory vf = FluidViewFactory.create(context);

        // Add Android and Gloria resources to the view factory
        vf.put("@Android", new ResourceOptMap(context, android.R.class));
        // Each key maps a namespace name to a resource map over one R class: platform resources,
        // the Fluid library's resources, and this module's own R.
        vf.put("@Fluid", new ResourceOptMap(context, amazon.fluid.alexa.R.class));
        vf.put("@Gloria", new ResourceOptMap(context, R.class));

        // The name, attribute id and type share index 0 of three parallel arrays. A further
        // attribute could be added as another element of each array or as another call like the
        // ones below.
        vf.addAttributes(context,
                         new String[]{"textColorLink"},
                         new int[]{android.R.attr.textColorLink},
                         new AttributeType[]{AttributeType.COLOR_STATE_LIST});

        vf.addAttributes(context,
                new String[]{"f_text_color"},
                new int[]{R.attr.f_text_color},
                new AttributeType[]{AttributeType.COLOR_STATE_LIST});

        vf.addAttributes(context,
                new String[]{"f_button_text_color"},
                new int[]{R.attr.f_button_text_color},
                new AttributeType[]{AttributeType.COLOR_STATE_LIST});

        vf.addAttributes(context,
                new String[]{"f_ordinal_text_color"},
                new int[]{R.attr.f_ordinal_text_color},
                new AttributeType[]{AttributeType.COLOR_STATE_LIST});

        // Add Customized Views
        vf.addProto("BlendedLayersImageView", ProtoBlendedLayersImageView.class, ProtoBlendedLayersImageView.VIEW_CLASS);
        vf.addProto("ShadowFrame", ProtoShadowFrame.class, ProtoShadowFrame.VIEW_CLASS);
        vf.addProto("RoundedRectShadowFrame", ProtoRoundedRectShadowFrame.class, ProtoRoundedRectShadowFrame.VIEW_CLASS);
        vf.addProto("CircleShadowFrame", ProtoCircleShadowFrame.class, ProtoCircleShadowFrame.VIEW_CLASS);
        vf.addProto("BitmapShadowFrame", ProtoBitmapShadowFrame.class, ProtoBitmapShadowFrame.VIEW_CLASS);
        vf.addProto("GrowingBoundedImageView", ProtoGrowingBoundedImageView.class, ProtoGrowingBoundedImageView.VIEW_CLASS);
        vf.addProto("ChartView", ProtoChart.class, ProtoChart.VIEW_CLASS);
        vf.addProto("ToggleImageButton", ProtoToggleImageButton.class, ProtoToggleImageButton.VIEW_CLASS);
        vf.addProto("HeaderTabLayout", ProtoHeaderTabLayout.class, ProtoHeaderTabLayout.VIEW_CLASS);

        // Add Customized layout manager
        vf.addManager("StickyBadgeLayoutManager", ProtoStickyBadgeLayoutManager.class, ProtoStickyBadgeLayoutManager.VIEW_CLASS);
        vf.addManager("FilterableLayoutManager", ProtoFilterableLayoutManager.class, ProtoFilterableLayoutManager.VIEW_CLASS);
        
        // Stays 0 when the theme id cannot be read. Android never uses 0 as a valid resource id,
        // so @isBackgroundTheme is then false.
        int themeId = 0;
        try {
            // getMethod only finds public methods on the runtime class of context. A context type
            // without a public no-argument getThemeResId throws NoSuchMethodException, which the
            // catch below absorbs.
            Method method = context.getClass().getMethod("getThemeResId");
            // A null result would fail to unbox to int here, and that NullPointerException is
            // caught as well.
            themeId = (Integer) method.invoke(context);
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        // True only when the theme id read above equals the same Theme_Fluid_Backgrounds style
        // that GloriaListActivity passes to BackgroundTheme.
        vf.put("@isBackgroundTheme", R.style.Theme_Fluid_Backgrounds == themeId);

        // The updater receives the fully populated factory, so its changes apply on top of every
        // registration above.
        return SmartHomeViewFactoryUpdater.updateViewFactory(vf, context);
    }
}
