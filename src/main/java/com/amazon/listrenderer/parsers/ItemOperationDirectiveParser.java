package com.amazon.listrenderer.parsers;

import android.content.Intent;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;

/**
 * Parses {@link Directive} produced by Alexa that operate on List
 */

public class ItemOperationDirectiveParser {

    private final static String TAG = LogTag.getTagForClass(ItemOperationDirectiveParser.class);

    /**
     * Gets the directive and payload from {@code intent} and returns a "valid" {@link DirectiveParseResult} if directive is
     * found with an {@link ItemOperationPayload} is present in the intent.
     *
     * This never throws
     *
     * @param intent The {@link Intent} that contains the directive and payload
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<ItemOperationPayload> parseIntent(Intent intent) {
        Directive directive = null;
        try {
            // A DirectiveException ends parsing here. parseDirective handles a null directive
            // itself, so no separate null check is needed.
            directive = IntentBuilder.getInstance().directiveFromIntent(intent);
        } catch (DirectiveException ex) {
            Log.wtf(TAG, "DirectiveException when parsing from Intent", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }
        return parseDirective(directive);
    }

    /**
     * Gets the {@link ItemOperationPayload} from {@code directive} and returns a "valid" {@link DirectiveParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<ItemOperationPayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        // The kind is checked before the payload is touched, so a directive of another kind is
        // never read as an ItemOperationPayload.
        if (!directive.isItemOperation()) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        ItemOperationPayload payload = null;
        try {
            // Malformed JSON gives the shared CANNOT_PARSE result instead of an exception, which
            // keeps the never-throws contract.
            payload = ItemOperationPayload.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "ItemOperationPayload parsing exception", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }
        // No field checks follow. Any payload that converts from JSON counts as valid.
        return new DirectiveParseResult<ItemOperationPayload>(directive, payload, true);
    }

    /**
     * Every failure path goes through Log.wtf. Depending on system configuration, Log.wtf can end
     * the process.
     */
    private static DirectiveParseResult<ItemOperationPayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return DirectiveParseResult.CANNOT_PARSE;
    }
}
