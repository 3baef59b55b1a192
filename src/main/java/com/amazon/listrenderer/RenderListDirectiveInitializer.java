/*
 * Recognizes render-list directives and turns one into activity state. It parses the directive and
 * stores the directive type and parse result even when the parse fails. Only a valid payload fills
 * in the card's list template and the list token as listId, and only then does base initialization
 * run.
 */
package com.amazon.listrenderer;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.RenderListPayload;
import com.amazon.listrenderer.parsers.MetadataParser;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.parsers.RenderListDirectiveParser;

public class RenderListDirectiveInitializer extends DirectiveInitializer {
    MetadataParser mMetadataParser = new MetadataParser();

    @Override
    public boolean initializesDirective(Directive directive) {
        return Directive.isType(directive, DirectiveType.RENDER_LIST_DIRECTIVE);
    }

    @Override
    public void initializeDirectiveState(ActivityState state, Directive directive) {
        RenderListDirectiveParser parser = new RenderListDirectiveParser();
        ParseResult<RenderListPayload> result = parser.parseDirective(directive);
        state.initializingDirectiveType = DirectiveType.RENDER_LIST_DIRECTIVE;
        state.directiveParseResult = result;
        // Invalid results stop here, leaving listTemplate and listId unset and skipping base
        // initialization.
        if (result.isValid()) {
            RenderListPayload payload = result.getPayload();
            state.listTemplate = payload.getCardData().getListTemplate();
            state.listId = payload.getListToken();
            super.initializeDirectiveState(state, directive);
        }
    }
}
