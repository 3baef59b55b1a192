/*
 * Holds string constants for Alexa namespaces, directive names, event names and state names, plus
 * broadcast action strings built from them. Most actions join PREFIX, a namespace, an underscore
 * and a directive name. The prepare actions insert PREPARE_PREFIX after PREFIX, and the cancel
 * action joins PREFIX directly to a directive name. DirectiveType pairs these namespaces with
 * directive names, and IntentBuilder.fromDirective builds intent actions by the same PREFIX,
 * namespace, underscore and name pattern.
 */
package com.amazon.alexa.pojo;

/**
 * Static values for Alexa types and actions.
 */
public class Alexa {

  /**
   * Every ACTION_ constant starts with this value, so changing it renames all of them at once.
   */
  public static final String PREFIX = "com.amazon.speech.";
  public static final String PREPARE_PREFIX = "prepare_";

  // Alexa namespaces.
  public static final String NS_LIST_RENDERER = "ListRenderer";
  public static final String NS_LIST_MODEL = "ListModel";
  public static final String NS_NAVIGATION_MANAGER = "NavigationManager";
  /**
   * The dots in this namespace carry straight into the action strings built from it, such as
   * ACTION_EXECUTE_COMMANDS.
   */
  public static final String NS_ALEXA_PRESENTATION_APL = "Alexa.Presentation.APL";

  // Alexa directives.
  public static final String D_RENDER_LIST = "renderList";
  public static final String D_SCROLL_LIST = "scrollList";
  public static final String D_NAVIGATE = "navigate";
  public static final String D_RENDER_DOCUMENT = "renderDocument";
  public static final String D_RENDER_TEMPLATE = "renderTemplate";
  public static final String D_LIST_PAGE = "listPage";
  public static final String D_RENDER_DETAIL = "renderDetail";
  public static final String D_READ_DETAIL = "readListItemDetail";
  public static final String D_READ_LIST = "readListItems";
  public static final String D_UPDATE_PAGE = "updatePage";
  public static final String D_OPERATION_FAILED = "operationFailed";
  public static final String D_ADD_ITEM = "addItem";
  public static final String D_DELETE_ITEM = "deleteItem";
  public static final String D_UPDATE_ITEM = "updateItem";
  public static final String D_GO_BACK = "GoBack";
  public static final String D_EXECUTE_COMMANDS = "executeCommands";
  public static final String D_CANCEL = "CANCEL_DIRECTIVE";

  // Alexa actions.
  public static final String ACTION_LIST_RENDERER = PREFIX + NS_LIST_RENDERER;
  /**
   * This gives "com.amazon.speech.ListRenderer_renderList". ACTION_LIST_RENDERER, on the line
   * above, has no underscore and no directive part.
   */
  public static final String ACTION_RENDER_LIST =
      PREFIX + NS_LIST_RENDERER + "_" + D_RENDER_LIST;
  public static final String ACTION_SCROLL_LIST =
      PREFIX + NS_LIST_RENDERER + "_" + D_SCROLL_LIST;
  public static final String ACTION_NAVIGATE =
      PREFIX + NS_LIST_RENDERER + "_" + D_NAVIGATE;
  public static final String ACTION_LIST_PAGE =
      PREFIX + NS_LIST_RENDERER + "_" + D_LIST_PAGE;
  public static final String ACTION_RENDER_DETAIL =
      PREFIX + NS_LIST_RENDERER + "_" + D_RENDER_DETAIL;
  public static final String ACTION_READ_DETAIL =
      PREFIX + NS_LIST_RENDERER + "_" + D_READ_DETAIL;
  public static final String ACTION_READ_LIST = PREFIX + NS_LIST_RENDERER + "_" + D_READ_LIST;
  /**
   * Built on the ListModel namespace, giving "com.amazon.speech.ListModel_operationFailed"; the
   * update-page and item actions below use the same namespace.
   */
  public static final String ACTION_OPERATION_FAILED =
      PREFIX + NS_LIST_MODEL + "_" + D_OPERATION_FAILED;
  /**
   * PREPARE_PREFIX sits between PREFIX and the namespace, giving
   * "com.amazon.speech.prepare_ListRenderer_readListItems".
   */
  public static final String ACTION_PREPARE_READ_LIST =
      PREFIX + PREPARE_PREFIX + NS_LIST_RENDERER + "_" + D_READ_LIST;
  /**
   * Yields "com.amazon.speech.prepare_ListRenderer_readListItemDetail".
   */
  public static final String ACTION_PREPARE_READ_DETAIL =
      PREFIX + PREPARE_PREFIX + NS_LIST_RENDERER + "_" + D_READ_DETAIL;
  public static final String ACTION_UPDATE_PAGE =
      PREFIX + NS_LIST_MODEL + "_" + D_UPDATE_PAGE;
  public static final String ACTION_ADD_ITEM =
      PREFIX + NS_LIST_MODEL + "_" + D_ADD_ITEM;
  public static final String ACTION_DELETE_ITEM =
      PREFIX + NS_LIST_MODEL + "_" + D_DELETE_ITEM;
  public static final String ACTION_UPDATE_ITEM =
      PREFIX + NS_LIST_MODEL + "_" + D_UPDATE_ITEM;
  /**
   * Gives "com.amazon.speech.Alexa.Presentation.APL_executeCommands", with the namespace dots
   * kept.
   */
  public static final String ACTION_EXECUTE_COMMANDS =
      PREFIX + NS_ALEXA_PRESENTATION_APL + "_" + D_EXECUTE_COMMANDS;
  /**
   * Gives "com.amazon.speech.CANCEL_DIRECTIVE", with no namespace and no underscore separator.
   */
  public static final String ACTION_CANCEL = PREFIX + D_CANCEL;

  // Alexa events.
  public static final String E_ON_LIST_ITEM_EVENT = "listItemEvent";
  public static final String E_LIST_STATE_UPDATE = "listStateUpdate";
  public static final String E_USER_EVENT = "UserEvent";
  public static final String E_NAVIGATION_TYPE = "navigationType";
  public static final String E_EXCEPTION = "exception";
  public static final String E_GET_NEXT_PAGE_BY_TOKEN = "getNextPageByToken";
  public static final String E_GET_NEXT_PAGE_BY_ORDINAL = "getNextPageByOrdinal";
  public static final String E_GET_PAGE = "getPage";
  /**
   * E_DELETE_ITEM, E_ADD_ITEM and E_UPDATE_ITEM hold the same strings as D_DELETE_ITEM, D_ADD_ITEM
   * and D_UPDATE_ITEM.
   */
  public static final String E_DELETE_ITEM = "deleteItem";
  public static final String E_ADD_ITEM = "addItem";
  public static final String E_UPDATE_ITEM = "updateItem";

  // Alexa states.
  public static final String S_RENDERED_LIST_STATE = "renderedListState";
  public static final String S_NAVIGATION_STATE = "NavigationState";
  public static final String S_RENDERED_DOCUMENT_STATE = "RenderedDocumentState";

  /**
   * Types of navigation
   */
  public enum NavigationType {
    /**
     * Directive.canGoBack compares the keyMap's navigationType value with GO_BACK's name, ignoring
     * case, so "go_back" also counts.
     */
    GO_BACK, NONE
  }

  private Alexa() {
    // Hidden constructor.
  }
}
