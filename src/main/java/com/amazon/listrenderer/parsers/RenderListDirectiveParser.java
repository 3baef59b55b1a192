/*
 * Validates a render-list directive before its payload is used. The checks run in a fixed order:
 * null directive, type RENDER_LIST_DIRECTIVE, payload JSON, list page, card data, list template,
 * template payload, and finally that the item count matches. The payload is parsed through a
 * RenderListPayloadParser delegate. The package-private constructor lets tests pass in their own
 * delegate. Every failure is logged with Log.wtf and returns the shared ParseResult.CANNOT_PARSE.
 * Success wraps only the payload, without the directive.
 */
package com.amazon.listrenderer.parsers;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.alexa.pojo.listrenderer.types.CardData;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.LogTag;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {@link Directive} produced by Alexa.
 */

public class RenderListDirectiveParser {

    private final static String TAG = LogTag.getTagForClass(RenderListDirectiveParser.class);

    /**
     * Set once at construction. All JSON decoding goes through it, so a substituted delegate
     * controls what payload the checks below see.
     */
    private final RenderListPayloadParser mPayloadParser;

    /**
     * Constructs a parser for directives to render a new list
     */
    public RenderListDirectiveParser() {
        this(new RenderListPayloadParser());
    }

    @VisibleForTesting
    RenderListDirectiveParser(final RenderListPayloadParser payloadParser) {
        mPayloadParser = payloadParser;
    }

    /**
     * Gets {@link RenderListPayload} from {@code directive} and returns a "valid" {@link ParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link ParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link ParseResult}
     */
    public ParseResult<RenderListPayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        if (!directive.is(DirectiveType.RENDER_LIST_DIRECTIVE)) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        RenderListPayload payload = null;
        try {
           // A JSONException from the delegate becomes CANNOT_PARSE rather than reaching the
           // caller.
           payload = mPayloadParser.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "RenderListPayload parsing exception", ex);
            return ParseResult.CANNOT_PARSE;
        }

        ListPage listPage = payload.getListPage();
        if (listPage == null) {
            return logAndReturnParseFailure("Missing list page payload");
        }

        CardData cardData = payload.getCardData();
        if (cardData == null) {
            return logAndReturnParseFailure("Card data required and not provided");
        }

        ListTemplate listTemplate = null;
        // The null case returned above, so this branch is always entered. This makes a missing
        // list template a hard failure for render-list directives.
        if (cardData != null) {
            listTemplate = cardData.getListTemplate();

            if( listTemplate == null) {
                logAndReturnParseFailure("Missing list template");
                return ParseResult.CANNOT_PARSE;
            }
        }

        // Reached with a non-null template, so a template lacking its JSON payload is rejected.
        if (listTemplate != null && listTemplate.getPayload() == null) {
            return logAndReturnParseFailure("Missing list template payload.");
        }


        // The declared count must equal the actual list size. For example, numberOfItems 3 with
        // two items in getListItems fails as mismatched.
        int numberOfItems = listPage.getNumberOfItems();
        List<ListRendererListItem> innerList = listPage.getListItems();
        //  FAIL if # of items doesn't match num items in list
        if (innerList.size() != numberOfItems) {
            return logAndReturnParseFailure("Mismatched number of items.");
        }


        return new ParseResult<RenderListPayload>(payload, true);
    }

    /**
     * Logs at wtf level and hands back the shared invalid result, so callers test isValid() rather
     * than checking for null.
     */
    private ParseResult<RenderListPayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return ParseResult.CANNOT_PARSE;
    }

    @VisibleForTesting
    static class RenderListPayloadParser {
        @VisibleForTesting
        RenderListPayload fromJson(final JSONObject payload) throws JSONException {
            return RenderListPayload.fromJson(payload);
        }
    }
}
