package com.amazon.listrenderer.parsers;

import android.content.Intent;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.alexa.pojo.listrenderer.directive.ListPagePayload;
import com.amazon.alexa.pojo.listrenderer.types.CardData;
import com.amazon.alexa.pojo.listrenderer.types.ListPage;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.LogTag;

import java.util.List;

import org.json.JSONException;

/**
 * Parses {@link Directive} produced by Alexa.
 */

public class ListPageDirectiveParser {

    private final static String TAG = LogTag.getTagForClass(ListPageDirectiveParser.class);

    /**
     * Gets the directive and payload from {@code intent} and returns a "valid" {@link DirectiveParseResult} if directive is
     * found with an {@link ListPagePayload} is present in the intent.
     *
     * This never throws
     *
     * @param intent The intent that contains the directive and payload
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<ListPagePayload> parseIntent(Intent intent) {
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
     * Gets {@link ListPagePayload} from {@code directive} and returns a "valid" {@link DirectiveParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<ListPagePayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        // The type is checked before conversion, so only list page directives reach
        // ListPagePayload.fromJson.
        if (!directive.is(DirectiveType.LIST_PAGE_DIRECTIVE)) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        ListPagePayload payload = null;
        try {
            payload = ListPagePayload.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "ListPage parsing exception", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }

        // Required parts are checked in order, and the first missing one decides the logged
        // message: list page, then card data, then template payload.
        ListPage listPage = payload.getListPage();
        if (listPage == null) {
            return logAndReturnParseFailure("Missing list page payload");
        }

        CardData cardData = payload.getCardData();
        if (cardData == null) {
            return logAndReturnParseFailure("Card data required and not provided");
        }

        ListTemplate listTemplate = cardData.getListTemplate();
        //  The list template may be null
        if (listTemplate != null) {
            // A template that is present must carry a payload. A card with no template at all is
            // still accepted.
            if (listTemplate.getPayload() == null) {
                return logAndReturnParseFailure("Missing list template payload.");
            }
        }

        // The declared count must equal the real list size. For example, numberOfItems 3 with 3
        // items passes, but 3 with 2 fails. A declared 0 passes only with an empty list.
        int numberOfItems = listPage.getNumberOfItems();
        List<ListRendererListItem> innerList = listPage.getListItems();
        //  FAIL if # of items doesn't match num items in list
        if (innerList.size() != numberOfItems) {
            return logAndReturnParseFailure("Mismatched number of items.");
        }


        // The directive is kept in the result along with the payload.
        return new DirectiveParseResult<ListPagePayload>(directive, payload, true);
    }

    private static DirectiveParseResult<ListPagePayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return DirectiveParseResult.CANNOT_PARSE;
    }
}
