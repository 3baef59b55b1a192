/*
 * Base class for directive-specific initializers. A subclass says through initializesDirective
 * whether it handles a directive, and initializeDirectiveState applies the setup they share. When
 * state.listTemplate is set, its metadata JSON is parsed and the parsed "scaling" entry becomes
 * state.scalingConfig. With no template, the state is left unchanged.
 */
package com.amazon.listrenderer;

import com.amazon.alexa.pojo.Directive;
import com.amazon.listrenderer.parsers.MetadataParser;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.ScalingConfiguration;

import org.json.JSONObject;

/** DirectiveInitializer is the base class shared by RenderDetail/RenderList/RenderTemplate. */
public abstract class DirectiveInitializer {
    private static final String TAG = DirectiveInitializer.class.getSimpleName();

    /**
     * Created per instance in the constructor and package-private, so code in this package can
     * reach it directly.
     */
    MetadataParser mMetadataParser;
    private final Metadata mMetadataState;

    /* package-private */
    DirectiveInitializer(Metadata metadataState) {
        this.mMetadataParser = new MetadataParser();
        this.mMetadataState = metadataState;
    }

    /**
     * The public constructor supplies the Metadata singleton.
     */
    public DirectiveInitializer() {
        this(Metadata.getInstance());
    }

    public void initializeDirectiveState(final ActivityState state,
                                         final Directive directive) {
        if (state.listTemplate != null) {
            JSONObject metaDataJSONObj = state.listTemplate.getMetadata();
            mMetadataParser.parseMetadata(metaDataJSONObj);
            state.scalingConfig =
                    ScalingConfiguration.parse(mMetadataParser.getMetadata().getMetadataJSON("scaling"));
        }
    }

    /**
     * The controller calls this first and, if it returns true, calls initializeDirectiveState with
     * the same directive. The directive may be null.
     */
    public abstract boolean initializesDirective(final Directive directive);
}
