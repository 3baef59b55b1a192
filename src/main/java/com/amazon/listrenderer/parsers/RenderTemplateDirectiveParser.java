package com.amazon.listrenderer.parsers;

import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.RenderTemplatePayload;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderTemplateDirectiveParser {

    public static final String TAG = LogTag.getTagForClass(RenderTemplateDirectiveParser.class);

    MetadataParser mMetadataParser = new MetadataParser();

    /**
     * Gets {@link RenderTemplatePayload} from {@code directive} and returns a "valid" {@link ParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link ParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link ParseResult}
     */
    public ParseResult<RenderTemplatePayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        if (!directive.is(DirectiveType.RENDER_TEMPLATE_DIRECTIVE)) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        // Template metadata is stored during parsing, so by the time a valid result returns the
        // store is already updated.
        RenderTemplatePayload payload = null;
        try {
            payload = RenderTemplatePayload.fromJson(directive.getPayload());
            JSONObject metadata = null;
            // A missing payload or template leaves metadata null, which parseMetadata ignores.
            if (payload != null) {
                ListTemplate template = payload.getTemplate();
                if (template != null) {
                    metadata = template.getMetadata();
                }
            }
            mMetadataParser.parseMetadata(metadata);
        } catch (JSONException ex) {
            Log.wtf(TAG, "RenderTemplatePayload parsing exception", ex);
            return ParseResult.CANNOT_PARSE;
        }
        // No template or template payload check is made. Only the type check and JSON conversion
        // can fail this parse.
        return new ParseResult<>(payload, true);
    }

    private static ParseResult<RenderTemplatePayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return ParseResult.CANNOT_PARSE;
    }
}
