/*
 * Validates a render-detail directive and loads its template metadata into the shared Metadata
 * store. The checks run in a fixed order: null directive, payload JSON, detail item, card data,
 * list template, then the template payload. Any failure is logged and returns
 * ParseResult.CANNOT_PARSE. The template's own metadata is parsed before the template payload is
 * checked. A directive rejected for a missing template payload may therefore already have written
 * metadata. A system property can also force the catch-up karaoke flag after both metadata passes.
 */
package com.amazon.listrenderer.parsers;

import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.RenderDetailPayload;
import com.amazon.alexa.pojo.listrenderer.types.DetailCardData;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.SystemProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderDetailDirectiveParser {

    private static final String TAG = LogTag.getTagForClass(RenderDetailDirectiveParser.class);
    /**
     * Key of the optional metadata object nested inside the list template payload.
     */
    public final String METADATA = "metadata";

    /**
     * Package-visible and built with the default constructor, so it writes into
     * Metadata.getInstance(), the same store that checkForForcedCatchUpKaraoke uses.
     */
    MetadataParser mMetadataParser = new MetadataParser();

    public RenderDetailDirectiveParser() {

    }

    /**
     * Gets the {@link RenderDetailPayload} from {@code directive} and returns a "valid" {@link ParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link ParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link ParseResult}
     */
    public ParseResult<RenderDetailPayload> parseDirective(Directive directive) {
        if (directive == null) {
            Log.wtf(TAG, "Null directive");
            return ParseResult.CANNOT_PARSE;
        }

        RenderDetailPayload payload;
        try {
            payload = RenderDetailPayload.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "JSONException while parsing payload", ex);
            return ParseResult.CANNOT_PARSE;
        }

        ListRendererListItem detailItem = payload.getDetailItem();
        if (detailItem == null) {
            Log.wtf(TAG, "detailItem payload empty or null");
            return ParseResult.CANNOT_PARSE;
        }

        DetailCardData cardData = payload.getCardData();
        if (cardData == null) {
            Log.wtf(TAG, "cardData payload empty or null");
            return ParseResult.CANNOT_PARSE;
        }

        // Card data is known non-null here; a missing template is rejected, whereas the list-page
        // parser accepts it.
        ListTemplate listTemplate = payload.getCardData().getListTemplate();

        if (listTemplate == null) {
            Log.wtf(TAG, "listItemTemplate empty or null");
            return ParseResult.CANNOT_PARSE;
        }

        final JSONObject directiveMetadataObj = listTemplate.getMetadata();
        // parseMetadata returns immediately on null, so a template without metadata is accepted.
        mMetadataParser.parseMetadata(directiveMetadataObj);

        final JSONObject templatePayload = listTemplate.getPayload();
        if (templatePayload == null) {
            Log.wtf(TAG, "listItemTemplate payload empty or null");
            return ParseResult.CANNOT_PARSE;
        }

        // optJSONObject yields null when the key is missing or holds a non-object value, and that
        // case is accepted.
        final JSONObject templateMetadataObj = templatePayload.optJSONObject(METADATA);
        mMetadataParser.parseMetadata(templateMetadataObj);

        // Runs last, so the forced flag is written after any enableCatchUpKaraoke value from the
        // directive's metadata.
        checkForForcedCatchUpKaraoke();

        return new ParseResult<>(payload, true);
    }

    private void checkForForcedCatchUpKaraoke() {
        Log.d(TAG, "checking for forced catchup");
        // Only when the system property reads true is the flag set; otherwise Metadata keeps
        // whatever the directive supplied.
        if(SystemProperties.getBoolean("amazon.gloria.forceCatchUp", false)) {
            Metadata.getInstance().setMetadata("enableCatchUpKaraoke", true);
        }
    }

}
