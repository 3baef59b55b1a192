/*
 * Recognises render-detail directives and parses them into the shared ActivityState that
 * RenderDetailActivityController reads in onCreate. The template, the list id and the base
 * initialisation are applied only when the parse is valid.
 */
package com.amazon.listrenderer;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.RenderDetailPayload;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.parsers.RenderDetailDirectiveParser;

public class RenderDetailDirectiveInitializer extends DirectiveInitializer {

    @Override
    public boolean initializesDirective(Directive directive) {
        return Directive.isType(directive, DirectiveType.RENDER_DETAIL_DIRECTIVE);
    }

    @Override
    public void initializeDirectiveState(ActivityState state, Directive directive) {
        RenderDetailDirectiveParser parser = new RenderDetailDirectiveParser();
        ParseResult<RenderDetailPayload> parseResult = parser.parseDirective(directive);
        // An invalid result is still stored along with its type, so the controller can see it and
        // skip filling the screen.
        state.directiveParseResult = parseResult;
        state.initializingDirectiveType = DirectiveType.RENDER_DETAIL_DIRECTIVE;
        if (parseResult.isValid()) {
            state.listTemplate = parseResult.getPayload().getCardData().getListTemplate();
            state.listId = parseResult.getPayload().getListToken();
            super.initializeDirectiveState(state, directive);
        }
    }

}
