package com.amazon.listrenderer;

import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.listrenderer.utils.JSONUtil;
import com.amazon.listrenderer.utils.SystemProperties;
import com.amazon.listrenderer.v2.DetailPresenterV2;
import com.amazon.listrenderer.v2.EmptyPresenterV2;
import com.amazon.listrenderer.v2.ListPresenterV2;
import com.amazon.listrenderer.v2.RenderActivityControllerV2;

/**
 * DefaultControllerProvider chooses the render controller from the initializing directive's type and template version
 */
public class DefaultControllerProvider extends ControllerProvider {

    private static final String TAG = LogTag.getTagForClass(DefaultControllerProvider.class);

    /**
     * Retrieve the template version for use in the add-on methods.
     * <p>
     * If the directive or version field are not present, we will return 0.
     *
     * @param directive           the Directive for the current activity
     * @param isRenderList true if it's a render list directive, false for a render detail directive
     * @return int the template version from the payload or 0
     */
    private static int getTemplateVersion(final Directive directive, final boolean isRenderList) {
        // Returns 0 when the directive, path or value is absent, empty or not numeric. For example
        // "2" gives 2, 2.7 gives 2 (intValue truncates), and "abc" gives 0 with a logged error.
        if (directive == null) {
            return 0;
        }

        // Reads cardData.listTemplate.version for a render list directive, or
        // cardData.listItemTemplate.version for a render detail directive.
        final Object templateVersionPath = JSONUtil.getJSONPath(directive.getPayload(),
                "cardData",
                (isRenderList ? "listTemplate" : "listItemTemplate"),
                "version"
        );

        int version = 0;

        if (templateVersionPath instanceof Number) {
            version = ((Number) templateVersionPath).intValue();
        } else if (templateVersionPath instanceof String && !((String) templateVersionPath).isEmpty())
            try {
                version = Integer.parseInt((String) templateVersionPath);
            } catch (final NumberFormatException nfe) {
                Log.wtf(TAG, "Bad template version field");
            }

        return version;
    }

    @Override
    protected RenderActivityController getRenderController(final ActivityState state) {
        RenderActivityController result = null;

        // Render template directives always use the V2 controller, and the version is set to 2
        // regardless of the payload.
        if (Directive.isType(state.initializingDirective, DirectiveType.RENDER_TEMPLATE_DIRECTIVE)) {
            state.templateVersion = 2;

            result = new RenderActivityControllerV2(state).add("top", new EmptyPresenterV2(null)).add("main_list", new ListPresenterV2(state));
        } else if (Directive.isType(state.initializingDirective, DirectiveType.RENDER_LIST_DIRECTIVE) ||
                Directive.isType(state.initializingDirective, DirectiveType.RENDER_DETAIL_DIRECTIVE)) {

            final boolean isRenderList = Directive.isType(state.initializingDirective, DirectiveType.RENDER_LIST_DIRECTIVE);
            // When the system property is true, list and detail directives use V2 whatever their
            // template version. It defaults to false.
            final boolean convertTemplate = SystemProperties.getBoolean("amazon.gloria.v2.auto_convert", false);

            // Stored on the state even when auto-conversion picks V2, so the value can be 0 while
            // a V2 controller is in use.
            state.templateVersion = getTemplateVersion(state.initializingDirective, isRenderList);

            // Without conversion, only exactly 2 selects V2. Versions 0, 1 or 3 fall back to the
            // legacy controllers.
            if (convertTemplate || state.templateVersion == 2) {
                result = isRenderList ?
                        new RenderActivityControllerV2(state).add("top", new EmptyPresenterV2(null)).add("main_list", new ListPresenterV2(state)) :
                        new RenderActivityControllerV2(state).add("top", new DetailPresenterV2(state));
            } else {
                result = isRenderList ? new RenderListActivityController(state) : new RenderDetailActivityController(state);
            }
        } else {
            // An unrecognized type leaves the result null, so initialize adds no controller.
            Log.wtf(TAG, "Directive type not recognized.");
        }

        return result;
    }

    /**
     * Creates a {@link ControllerProvider} with the behavior enabled
     */
    public static DefaultControllerProvider enabled() {
        return new DefaultControllerProvider();
    }
}
