package com.amazon.listrenderer.parsers;

import android.content.Intent;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.alexa.pojo.listmodel.directive.UpdatePagePayload;
import com.amazon.alexa.pojo.listmodel.types.ListPage;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;

/**
 * Parses {@link Directive} produced by Alexa.
 */

public class UpdatePageDirectiveParser {

    private final static String TAG = LogTag.getTagForClass(UpdatePageDirectiveParser.class);

    /**
     * Gets the directive and payload from {@code intent} and returns a "valid" {@link DirectiveParseResult} if directive is
     * found with an {@link UpdatePagePayload} is present in the intent.
     *
     * This never throws
     *
     * @param intent The {@link Intent} that contains the directive and payload
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<UpdatePagePayload> parseIntent(Intent intent) {
        Directive directive = null;
        try {
            // A DirectiveException ends parsing here. A null directive is left for parseDirective
            // to reject.
            directive = IntentBuilder.getInstance().directiveFromIntent(intent);
        } catch (DirectiveException ex) {
            Log.wtf(TAG, "DirectiveException when parsing from Intent", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }
        return parseDirective(directive);
    }

    /**
     * Gets {@link UpdatePagePayload} from {@code directive} and returns a "valid" {@link DirectiveParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<UpdatePagePayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        // The type is checked first, so only update page directives reach
        // UpdatePagePayload.fromJson.
        if (!directive.is(DirectiveType.UPDATE_PAGE_DIRECTIVE)) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        UpdatePagePayload payload = null;
        try {
            // Malformed JSON gives the shared CANNOT_PARSE result instead of an exception, which
            // keeps the never-throws contract.
            payload = UpdatePagePayload.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "RenderListPayload parsing exception", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }

        // Only the presence of the list page is required. Unlike the render list parser, the item
        // count is not compared with the list size, and no card data is needed.
        ListPage listPage = payload.getListPage();
        if (listPage == null) {
            return logAndReturnParseFailure("Missing list page payload");
        }

        // The directive is kept in the result along with the payload.
        return new DirectiveParseResult<UpdatePagePayload>(directive, payload, true);
    }

    /**
     * Every failure path logs through Log.wtf, which can end the process depending on system
     * configuration.
     */
    private static DirectiveParseResult<UpdatePagePayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return DirectiveParseResult.CANNOT_PARSE;
    }
}
