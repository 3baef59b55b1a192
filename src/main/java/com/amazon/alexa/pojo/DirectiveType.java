/*
 * Enumerates directive types as namespace and name pairs taken from Alexa constants, each with a
 * payload version that is 1 for every constant. Directive.is matches a directive against a type by
 * comparing both strings, ignoring case. Directive.isItemOperation checks for the add, update and
 * delete item types.
 */
package com.amazon.alexa.pojo;

/**
 * DirectiveType is an enum containing the namespaces and names of all supported directive.
 */
public enum DirectiveType {
  /**
   * For example, RENDER_LIST_DIRECTIVE matches a directive whose namespace is "ListRenderer" and
   * whose name is "renderList", in any letter case.
   */
  RENDER_LIST_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_RENDER_LIST, 1),
  RENDER_TEMPLATE_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_RENDER_TEMPLATE, 1),
  READ_LIST_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_READ_LIST, 1),
  SCROLL_LIST_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_SCROLL_LIST, 1),
  LIST_PAGE_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_LIST_PAGE, 1),
  RENDER_DETAIL_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_RENDER_DETAIL, 1),
  READ_DETAIL_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_READ_DETAIL, 1),
  UPDATE_PAGE_DIRECTIVE(Alexa.NS_LIST_MODEL, Alexa.D_UPDATE_PAGE, 1),
  OPERATION_FAILED_DIRECTIVE(Alexa.NS_LIST_MODEL, Alexa.D_OPERATION_FAILED, 1),
  ADD_ITEM_DIRECTIVE(Alexa.NS_LIST_MODEL, Alexa.D_ADD_ITEM, 1),
  DELETE_ITEM_DIRECTIVE(Alexa.NS_LIST_MODEL, Alexa.D_DELETE_ITEM, 1),
  UPDATE_ITEM_DIRECTIVE(Alexa.NS_LIST_MODEL, Alexa.D_UPDATE_ITEM, 1),
  NAVIGATE_DIRECTIVE(Alexa.NS_LIST_RENDERER, Alexa.D_NAVIGATE, 1),
  EXECUTE_COMMAND_DIRECTIVE(Alexa.NS_ALEXA_PRESENTATION_APL, Alexa.D_EXECUTE_COMMANDS, 1),
  RENDER_DOCUMENT_DIRECTIVE(Alexa.NS_ALEXA_PRESENTATION_APL, Alexa.D_RENDER_DOCUMENT, 1);
  
  /** Directive namespace */
  public final String namespace;
  /** Directive name */
  public final String name;
  /** Payload version */
  public final int payloadVersion;

  DirectiveType(String namespace, String name, int payloadVersion) {
    this.namespace = namespace;
    this.name = name;
    this.payloadVersion = payloadVersion;
  }
}
