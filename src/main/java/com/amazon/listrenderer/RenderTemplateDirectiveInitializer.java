/*
 * Recognizes render-template directives and loads one into activity state. It parses the directive
 * and records its type and parse result whether or not the parse succeeded. A valid payload's
 * template becomes listTemplate and its list id becomes listId, and then base initialization runs.
 */
package com.amazon.listrenderer;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.directive.RenderTemplatePayload;
import com.amazon.listrenderer.parsers.ParseResult;
import com.amazon.listrenderer.parsers.RenderTemplateDirectiveParser;

public class RenderTemplateDirectiveInitializer extends DirectiveInitializer {
    @Override
    public boolean initializesDirective(Directive directive) {
        return Directive.isType(directive, DirectiveType.RENDER_TEMPLATE_DIRECTIVE);
    }

    @Override
    public void initializeDirectiveState(ActivityState state, Directive directive) {
        RenderTemplateDirectiveParser parser = new RenderTemplateDirectiveParser();
        ParseResult<RenderTemplatePayload> result = parser.parseDirective(directive);
        state.initializingDirectiveType = DirectiveType.RENDER_TEMPLATE_DIRECTIVE;
        state.directiveParseResult = result;
        // On an invalid result the base initializer is never called.
        if (result.isValid()) {
            RenderTemplatePayload payload = result.getPayload();
            state.listTemplate = payload.getTemplate();
            state.listId = payload.getListId();
            super.initializeDirectiveState(state, directive);
        }
    }
}
