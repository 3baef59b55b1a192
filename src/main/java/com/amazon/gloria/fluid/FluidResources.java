/*
 * Hands a ViewFactory string keys paired with Android resource ids so that views, layouts, theme
 * attributes, styles and drawables can later be named by string. All of the work happens in one
 * static call, initialize; the class keeps no other state than three constant arrays, which only
 * the attribute step reads. View ids and layouts come as eight consecutive blocks of putId and
 * putLayout calls. Each block repeats the names of the block before it, sometimes with a different
 * type string, and then appends new names. The sequence is fixed: ids and layouts first, then
 * theme attributes through the Context, then style ids, then drawables under keys that start with
 * "@".
 */
package com.amazon.gloria.fluid;

import android.content.Context;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.knight.R;
import com.amazon.gloria.resources.AttributeType;

/**
 * Holds no instance fields and exposes only the static initialize method. The three attribute
 * arrays are private, so their contents leave the class only through the single addAttributes call
 * inside initialize. New resources reach the factory in one of two ways. Simple pairs are added as
 * another put call in the right group. A theme attribute is added as one new entry at the same
 * index in all three arrays.
 */
public class FluidResources {

// Three parallel tables describing theme attributes: their resource IDs, their value types, and their names.
    //Fluid attribute ids
    private final static int[] attrArray = { R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless, R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.f_listDividerFullWidth, R.attr.borderlessButtonStyle, R.attr.buttonStyle, R.attr.buttonStyleSmall, R.attr.f_purchaseButtonStyle, R.attr.f_videoButtonStyle, R.attr.f_primeButtonStyle, R.attr.f_outlineButtonStyle, R.attr.f_purchaseOutlineButtonStyle, R.attr.f_videoOutlineButtonStyle, R.attr.f_primeOutlineButtonStyle, R.attr.f_borderlessColoredButtonStyle, R.attr.listPreferredItemHeight, R.attr.listPreferredItemHeightSmall, R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemPaddingLeft, R.attr.listPreferredItemPaddingRight, android.R.attr.textColorLink, android.R.attr.textColorLinkInverse, android.R.attr.textColorPrimary, android.R.attr.textColorPrimaryInverse, android.R.attr.textColorSecondary, android.R.attr.textColorSecondaryInverse, android.R.attr.textColorHint, android.R.attr.textColorHintInverse, android.R.attr.colorForeground, android.R.attr.colorForegroundInverse, android.R.attr.colorBackground, android.R.attr.colorPrimary, android.R.attr.colorAccent, android.R.attr.colorControlNormal, android.R.attr.colorControlActivated, android.R.attr.colorButtonNormal, android.R.attr.textColorTertiary, android.R.attr.textAppearanceSmall, android.R.attr.textAppearanceSmallInverse, android.R.attr.textAppearanceMedium, android.R.attr.textAppearanceMediumInverse, android.R.attr.textAppearanceLarge, android.R.attr.textAppearanceLargeInverse, android.R.attr.textAppearanceListItem, android.R.attr.textAppearanceListItemSmall, android.R.attr.textAppearanceListItemSecondary, R.attr.isLightTheme, R.attr.f_colorPrimaryTextSpeechList, R.attr.f_colorSecondaryTextSpeechList, R.attr.f_colorListItemOrdinalText, R.attr.f_colorHintText, R.attr.f_tintImageSpeechList };


    /**
     * Gives, by position, how the attribute at the same index of attrArray is to be read. Indexes
     * 0 to 15 are RESOURCE_ID: by name, the selectable backgrounds, dividers and button styles.
     * Indexes 16 to 20 are DIMENSION (the list item heights and paddings), 21 to 37 are COLOR, and
     * 38 to 46 are RESOURCE_ID again (the text appearances). Index 47 is the only BOOLEAN, and 48
     * to 52 are COLOR_STATE_LIST. For example, index 16 pairs R.attr.listPreferredItemHeight with
     * DIMENSION. Inserting an entry anywhere but the end shifts every later index, so the same
     * insertion has to be made in attrArray and nameArray as well.
     */
    private final static AttributeType[] typeArray = { AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.BOOLEAN, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST };

    /**
     * Holds the string key for each attribute, aligned by index with attrArray and typeArray. Each
     * key is the attribute's field name with no package prefix. So "textColorLink" at index 21
     * stands for android.R.attr.textColorLink, while "f_colorHintText" at index 51 stands for the
     * app's R.attr.f_colorHintText. The key does not record which R class the id came from, so two
     * attributes with the same field name in both namespaces would end up with the same key; the
     * current table has no such pair. All three arrays hold 53 entries and must stay equal in
     * length.
     */
    private final static String[] nameArray = { "selectableItemBackground", "selectableItemBackgroundBorderless", "dividerHorizontal", "dividerVertical", "f_listDividerFullWidth", "borderlessButtonStyle", "buttonStyle", "buttonStyleSmall", "f_purchaseButtonStyle", "f_videoButtonStyle", "f_primeButtonStyle", "f_outlineButtonStyle", "f_purchaseOutlineButtonStyle", "f_videoOutlineButtonStyle", "f_primeOutlineButtonStyle", "f_borderlessColoredButtonStyle", "listPreferredItemHeight", "listPreferredItemHeightSmall", "listPreferredItemHeightLarge", "listPreferredItemPaddingLeft", "listPreferredItemPaddingRight", "textColorLink", "textColorLinkInverse", "textColorPrimary", "textColorPrimaryInverse", "textColorSecondary", "textColorSecondaryInverse", "textColorHint", "textColorHintInverse", "colorForeground", "colorForegroundInverse", "colorBackground", "colorPrimary", "colorAccent", "colorControlNormal", "colorControlActivated", "colorButtonNormal", "textColorTertiary", "textAppearanceSmall", "textAppearanceSmallInverse", "textAppearanceMedium", "textAppearanceMediumInverse", "textAppearanceLarge", "textAppearanceLargeInverse", "textAppearanceListItem", "textAppearanceListItemSmall", "textAppearanceListItemSecondary", "isLightTheme", "f_colorPrimaryTextSpeechList", "f_colorSecondaryTextSpeechList", "f_colorListItemOrdinalText", "f_colorHintText", "f_tintImageSpeechList" };


	/**
	 * Feeds the factory in a fixed order. First come eight blocks of putId and putLayout calls,
	 * then the attribute tables through addAttributes. After that come putStyle calls for text
	 * appearances, templates and widget styles, and finally put calls for drawables. The Context c
	 * is used only by addAttributes; every other call passes constant ids. The method keeps no
	 * record of having run, so each call hands over every pair again. A null viewFactory throws
	 * NullPointerException on the first putId, before anything has been handed over.
	 */
	public static final void initialize(Context c, ViewFactory viewFactory) {

		// First block: fifteen list item view ids, each paired with a type string ("ImageView",
		// "TextView", "Space" or "View"). This same run of fifteen names, with the same ids and
		// type strings, opens all eight blocks. Changing one of these entries therefore means
		// changing eight copies if the blocks are to stay consistent with one another.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		// Spacer ids carry the type string "Space" rather than "View". Apart from the name and the
		// id, the type string is the only per-view detail handed to the factory. So if a layout
		// replaces a spacer with another kind of view, its string here needs the same change in
		// each block.
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		// ordinal_aligner is handed over as "TextView", not as "Space" or "View" like the other
		// alignment helpers. The string is taken exactly as written, and it reads the same in all
		// eight blocks.
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		// f_ordinal_shadow is a plain "View", while f_ordinal next to it is a "TextView". Two
		// distinct keys cover the ordinal badge and its shadow, so each can be resolved on its
		// own.
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		// The three guideline ids are typed "View". f_guideline_start and f_guideline_end reappear
		// in the fifth block as layout names passed to putLayout. The same string then serves both
		// as an id key and as a layout key, told apart only by which method receives it.
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		// Twenty-one layout ids follow, each keyed by its R.layout field name and tagged
		// "Relative" in this block. Later blocks repeat these names and change some tags.
		// f_hint_speech_bottom_right switches to "FrameLayout" from the fourth block on. The other
		// four hint layouts, bottom_left, bottom_left_media, bottom_center and top_left, switch
		// from the sixth block on.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "Relative");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		// f_hint_speech_bottom_right is tagged "Relative" in the first three blocks and
		// "FrameLayout" from the fourth block onward. If the factory keeps one value per name, the
		// tag handed over last, by the eighth block, is the one that remains.
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		// Second block: repeats the fifteen list item ids unchanged, then adds eleven alert dialog
		// panel ids. Its layouts repeat the first block's twenty-one with the same tags and add
		// one alert dialog layout. The first block has already run by this point, so every one of
		// its names has now been handed over twice.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		// The dialog panel ids start here. Most come from the app's R.id, but icon and message
		// pass integer literals instead of R fields. The same literal is repeated for those names
		// in every later block, so changing one means changing every copy.
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		// icon passes an integer literal instead of an R.id field. Its value is therefore fixed in
		// the source, and any change to the app's own R class leaves it untouched.
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		// scrollView is typed "View" here and in the third block, "ScrollView" in the fourth and
		// fifth, and "View" again in the sixth to eighth. The type string is the only thing that
		// varies across its seven copies; the id is R.id.scrollView each time.
		viewFactory.putId("scrollView", R.id.scrollView, "View");
		// message, like icon, uses an integer literal rather than R.id. The value stays the same
		// in every block where message appears, so those copies must be kept in step by hand.
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		// customPanel and custom are the only ids added in this block that are typed
		// "FrameLayout". The other panel ids are generic "View" or a specific widget type string
		// such as "TextView", "ImageView" or "Space".
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		// Layouts of the second block: the first block's twenty-one entries again, names and tags
		// unchanged, in the same order, followed by one new layout.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "Relative");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		// f_abc_alert_dialog is the first layout tagged "View" rather than "Relative" or
		// "FrameLayout". Its tag stays "View" in every block that repeats it.
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		// Third block: the second block's twenty-six ids again with the same types, plus five
		// header ids. Its layouts are the second block's twenty-two plus two header layouts. The
		// scrollView id in this copy still carries "View".
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		viewFactory.putId("scrollView", R.id.scrollView, "View");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		// Header ids: f_title_text, f_subtitle_text, f_icon_placeholder_text and
		// f_header_interpunct are "TextView", and f_header_divider_horizontal is "View". These
		// five reappear with the same types in each later block.
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		// Layouts of the third block: the second block's twenty-two, including f_abc_alert_dialog
		// with its "View" tag, then two numbered header layouts.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "Relative");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		// f_header_speech_03 and f_header_speech_02 are added here, but f_header_speech_01 first
		// appears only in the fourth block. The number in a layout name says nothing about when it
		// is handed over, and each call carries its own key and id.
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		// Fourth block, the largest step: the third block's thirty-one ids, then thirty-two new
		// ids. By name, the new ids cover dialog buttons, an f_-prefixed dialog panel, media
		// controller progress and seek bars, equalizer controls and preference row parts. The
		// layouts keep the third block's twenty-four and add seventeen more.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		// scrollView becomes "ScrollView" here and in the fifth block only. The sixth, seventh and
		// eighth blocks go back to "View" for the same R.id.scrollView.
		viewFactory.putId("scrollView", R.id.scrollView, "ScrollView");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		// Button ids begin: buttonPanel, then three buttons whose ids are integer literals, listed
		// as button3, button2, button1. Each call pairs its own name with its own literal, so
		// their order in the list does not change which id goes with which name.
		viewFactory.putId("buttonPanel", R.id.buttonPanel, "View");
		// The three button literals are consecutive integers ending in 15, 14 and 13, paired with
		// button3, button2 and button1 respectively. Each pair recurs unchanged in every later
		// block.
		viewFactory.putId("button3", 16908315, "Button");
		viewFactory.putId("button2", 16908314, "Button");
		viewFactory.putId("button1", 16908313, "Button");
		// f_link_button is an app id typed "Button", added next to the literal buttons. The header
		// link layouts added below share the word link in their names; the code itself creates no
		// link between them.
		viewFactory.putId("f_link_button", R.id.f_link_button, "Button");
		// A second dialog panel set with the f_ prefix follows. Every entry in it uses the app's
		// own R.id fields, including f_message, whose unprefixed counterpart message uses an
		// integer literal. f_scrollView is typed "ScrollView" in every block, unlike scrollView,
		// whose type string changes from block to block.
		viewFactory.putId("f_background_container", R.id.f_background_container, "FrameLayout");
		viewFactory.putId("f_parentPanel", R.id.f_parentPanel, "View");
		viewFactory.putId("f_contentPanel", R.id.f_contentPanel, "View");
		viewFactory.putId("f_scrollView", R.id.f_scrollView, "ScrollView");
		viewFactory.putId("f_alertTitle", R.id.f_alertTitle, "TextView");
		viewFactory.putId("f_custom_layout", R.id.f_custom_layout, "FrameLayout");
		viewFactory.putId("f_message", R.id.f_message, "TextView");
		viewFactory.putId("f_buttonPanel", R.id.f_buttonPanel, "View");
		// Negative and positive dialog buttons carry "Button"; the sixth block later adds
		// f_buttonPositiveWithNegative with the same type string.
		viewFactory.putId("f_buttonNegative", R.id.f_buttonNegative, "Button");
		viewFactory.putId("f_buttonPositive", R.id.f_buttonPositive, "Button");
		// The media controller progress bar is a generic "View" and its label a "TextView". The
		// seek bar ids a few entries later follow the same bar-plus-text pattern.
		viewFactory.putId("f_media_controller_progress_bar", R.id.f_media_controller_progress_bar, "View");
		viewFactory.putId("f_media_controller_progress_bar_text", R.id.f_media_controller_progress_bar_text, "TextView");
		// title uses an integer literal typed "TextView", while the header title added in the
		// third block, f_title_text, uses an app R.id. The two keys differ, so the factory
		// receives both.
		viewFactory.putId("title", 16908310, "TextView");
		// Three equalizer band ids typed "View", followed by reduce and add controls typed
		// "ImageView" and a caption typed "TextView". The band numbers are part of the key, so a
		// fourth band would need its own put call in each block that should carry it.
		viewFactory.putId("f_eq_band_1", R.id.f_eq_band_1, "View");
		viewFactory.putId("f_eq_band_2", R.id.f_eq_band_2, "View");
		viewFactory.putId("f_eq_band_3", R.id.f_eq_band_3, "View");
		viewFactory.putId("f_media_controller_seek_bar", R.id.f_media_controller_seek_bar, "View");
		viewFactory.putId("f_media_controller_seek_bar_text", R.id.f_media_controller_seek_bar_text, "TextView");
		viewFactory.putId("f_eq_reduce", R.id.f_eq_reduce, "ImageView");
		// f_seekbar and f_relative_seekbar are both plain "View"; the type string here gives no
		// hint of how the two differ.
		viewFactory.putId("f_seekbar", R.id.f_seekbar, "View");
		viewFactory.putId("f_relative_seekbar", R.id.f_relative_seekbar, "View");
		viewFactory.putId("f_eq_caption", R.id.f_eq_caption, "TextView");
		viewFactory.putId("f_eq_add", R.id.f_eq_add, "ImageView");
		viewFactory.putId("f_center_label", R.id.f_center_label, "TextView");
		viewFactory.putId("f_nav_icon", R.id.f_nav_icon, "View");
		// summary and widget_frame close this block's new ids. Like icon, message, title and the
		// buttons, they use integer literals rather than app R.id fields.
		viewFactory.putId("summary", 16908304, "TextView");
		viewFactory.putId("widget_frame", 16908312, "View");
		// Layouts of the fourth block: the third block's twenty-four names first, then seventeen
		// new ones. One tag changes within the repeated part: f_hint_speech_bottom_right.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "Relative");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		// From here on, f_hint_speech_bottom_right is handed over with "FrameLayout" instead of
		// the "Relative" used in the first three blocks.
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		// New layouts start. By name they cover a dialog button bar, header variants ending in
		// _link and _nav, a second alert dialog layout, media and video controller bars,
		// preference rows and categories, and an equalizer view with its items.
		viewFactory.putLayout("f_abc_dialog_button_bar", R.layout.f_abc_dialog_button_bar, "View");
		viewFactory.putLayout("f_header_speech_02_link", R.layout.f_header_speech_02_link, "Relative");
		viewFactory.putLayout("f_alexa_alert_dialog", R.layout.f_alexa_alert_dialog, "FrameLayout");
		// f_media_controller_progress_bar_layout is "FrameLayout" in this block and the fifth, and
		// "Relative" in the sixth to eighth. Its sibling f_media_controller_seek_bar_layout is
		// "FrameLayout" in every block.
		viewFactory.putLayout("f_media_controller_progress_bar_layout", R.layout.f_media_controller_progress_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_preference_category", R.layout.f_preference_category, "View");
		viewFactory.putLayout("f_equalizer_view", R.layout.f_equalizer_view, "View");
		// f_list_item_tertiary_widget is tagged "TextView" here and in the fifth block, "Space" in
		// the sixth, and "View" in the seventh and eighth. It is the only layout with three
		// different tags across its copies.
		viewFactory.putLayout("f_list_item_tertiary_widget", R.layout.f_list_item_tertiary_widget, "TextView");
		viewFactory.putLayout("f_media_controller_seek_bar_layout", R.layout.f_media_controller_seek_bar_layout, "FrameLayout");
		// f_header_speech_01 first appears here, after its _02 and _03 siblings. The _link
		// variants of 01, 02 and 03 are scattered through this list rather than grouped.
		viewFactory.putLayout("f_header_speech_01", R.layout.f_header_speech_01, "Relative");
		viewFactory.putLayout("f_header_speech_03_link", R.layout.f_header_speech_03_link, "Relative");
		viewFactory.putLayout("f_equalizer_view_item", R.layout.f_equalizer_view_item, "View");
		// Both video controller bar layouts are "FrameLayout" in every copy, matching the media
		// controller seek bar layout but not, from the sixth block on, the media controller
		// progress bar layout.
		viewFactory.putLayout("f_video_controller_seek_bar_layout", R.layout.f_video_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_04", R.layout.f_header_speech_04, "Relative");
		viewFactory.putLayout("f_header_speech_04_nav", R.layout.f_header_speech_04_nav, "Relative");
		viewFactory.putLayout("f_preference", R.layout.f_preference, "View");
		viewFactory.putLayout("f_header_speech_01_link", R.layout.f_header_speech_01_link, "Relative");
		viewFactory.putLayout("f_video_controller_progress_bar_layout", R.layout.f_video_controller_progress_bar_layout, "FrameLayout");
		// Fifth block: the fourth block's sixty-three ids again, scrollView still "ScrollView",
		// then eight new ids. Its layouts are the fourth block's forty-one with identical tags,
		// then ten guideline, footer and header tab layouts.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		// The last copy of scrollView typed "ScrollView"; the next block restores "View".
		viewFactory.putId("scrollView", R.id.scrollView, "ScrollView");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		viewFactory.putId("buttonPanel", R.id.buttonPanel, "View");
		viewFactory.putId("button3", 16908315, "Button");
		viewFactory.putId("button2", 16908314, "Button");
		viewFactory.putId("button1", 16908313, "Button");
		viewFactory.putId("f_link_button", R.id.f_link_button, "Button");
		viewFactory.putId("f_background_container", R.id.f_background_container, "FrameLayout");
		viewFactory.putId("f_parentPanel", R.id.f_parentPanel, "View");
		viewFactory.putId("f_contentPanel", R.id.f_contentPanel, "View");
		viewFactory.putId("f_scrollView", R.id.f_scrollView, "ScrollView");
		viewFactory.putId("f_alertTitle", R.id.f_alertTitle, "TextView");
		viewFactory.putId("f_custom_layout", R.id.f_custom_layout, "FrameLayout");
		viewFactory.putId("f_message", R.id.f_message, "TextView");
		viewFactory.putId("f_buttonPanel", R.id.f_buttonPanel, "View");
		viewFactory.putId("f_buttonNegative", R.id.f_buttonNegative, "Button");
		viewFactory.putId("f_buttonPositive", R.id.f_buttonPositive, "Button");
		viewFactory.putId("f_media_controller_progress_bar", R.id.f_media_controller_progress_bar, "View");
		viewFactory.putId("f_media_controller_progress_bar_text", R.id.f_media_controller_progress_bar_text, "TextView");
		viewFactory.putId("title", 16908310, "TextView");
		viewFactory.putId("f_eq_band_1", R.id.f_eq_band_1, "View");
		viewFactory.putId("f_eq_band_2", R.id.f_eq_band_2, "View");
		viewFactory.putId("f_eq_band_3", R.id.f_eq_band_3, "View");
		viewFactory.putId("f_media_controller_seek_bar", R.id.f_media_controller_seek_bar, "View");
		viewFactory.putId("f_media_controller_seek_bar_text", R.id.f_media_controller_seek_bar_text, "TextView");
		viewFactory.putId("f_eq_reduce", R.id.f_eq_reduce, "ImageView");
		viewFactory.putId("f_seekbar", R.id.f_seekbar, "View");
		viewFactory.putId("f_relative_seekbar", R.id.f_relative_seekbar, "View");
		viewFactory.putId("f_eq_caption", R.id.f_eq_caption, "TextView");
		viewFactory.putId("f_eq_add", R.id.f_eq_add, "ImageView");
		viewFactory.putId("f_center_label", R.id.f_center_label, "TextView");
		viewFactory.putId("f_nav_icon", R.id.f_nav_icon, "View");
		viewFactory.putId("summary", 16908304, "TextView");
		viewFactory.putId("widget_frame", 16908312, "View");
		// guideline_button_bottom has no f_ prefix, unlike the other guideline ids. The key is the
		// R.id field name exactly, so it must be looked up without the prefix.
		viewFactory.putId("guideline_button_bottom", R.id.guideline_button_bottom, "View");
		// Footer buttons come as secondary then primary, both "Button", with ids from the app's
		// R.id. They pair with the footer layouts introduced in this block's layout list.
		viewFactory.putId("f_footer_buttonSecondary", R.id.f_footer_buttonSecondary, "Button");
		viewFactory.putId("f_footer_buttonPrimary", R.id.f_footer_buttonPrimary, "Button");
		// f_guideline_list_ordinal_start, f_guideline_hint_bottom and f_guideline_button_end
		// reappear a few calls later as putLayout names. As with the earlier guidelines, one
		// string ends up serving as both an id key and a layout key.
		viewFactory.putId("f_guideline_list_ordinal_start", R.id.f_guideline_list_ordinal_start, "View");
		viewFactory.putId("f_guideline_hint_bottom", R.id.f_guideline_hint_bottom, "View");
		viewFactory.putId("f_guideline_button_end", R.id.f_guideline_button_end, "View");
		// The header tab layout has its own text and interpunct ids, separate from f_title_text
		// and f_header_interpunct. The factory receives both sets under different keys.
		viewFactory.putId("f_header_tab_layout_text", R.id.f_header_tab_layout_text, "TextView");
		viewFactory.putId("f_header_tab_layout_interpunct", R.id.f_header_tab_layout_interpunct, "TextView");
		// Layouts of the fifth block: the fourth block's forty-one names and tags repeated, then
		// ten new ones.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "Relative");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		// f_hint_speech_bottom_right keeps "FrameLayout", while the other four hint layouts still
		// read "Relative" in this block.
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		viewFactory.putLayout("f_abc_dialog_button_bar", R.layout.f_abc_dialog_button_bar, "View");
		viewFactory.putLayout("f_header_speech_02_link", R.layout.f_header_speech_02_link, "Relative");
		viewFactory.putLayout("f_alexa_alert_dialog", R.layout.f_alexa_alert_dialog, "FrameLayout");
		// This is the last copy of the progress bar layout tagged "FrameLayout"; its later copies
		// read "Relative".
		viewFactory.putLayout("f_media_controller_progress_bar_layout", R.layout.f_media_controller_progress_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_preference_category", R.layout.f_preference_category, "View");
		viewFactory.putLayout("f_equalizer_view", R.layout.f_equalizer_view, "View");
		viewFactory.putLayout("f_list_item_tertiary_widget", R.layout.f_list_item_tertiary_widget, "TextView");
		viewFactory.putLayout("f_media_controller_seek_bar_layout", R.layout.f_media_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_01", R.layout.f_header_speech_01, "Relative");
		viewFactory.putLayout("f_header_speech_03_link", R.layout.f_header_speech_03_link, "Relative");
		viewFactory.putLayout("f_equalizer_view_item", R.layout.f_equalizer_view_item, "View");
		viewFactory.putLayout("f_video_controller_seek_bar_layout", R.layout.f_video_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_04", R.layout.f_header_speech_04, "Relative");
		viewFactory.putLayout("f_header_speech_04_nav", R.layout.f_header_speech_04_nav, "Relative");
		viewFactory.putLayout("f_preference", R.layout.f_preference, "View");
		viewFactory.putLayout("f_header_speech_01_link", R.layout.f_header_speech_01_link, "Relative");
		viewFactory.putLayout("f_video_controller_progress_bar_layout", R.layout.f_video_controller_progress_bar_layout, "FrameLayout");
		// Guideline layouts share their names with guideline ids handed over through putId. The
		// layout ids come from R.layout and the view ids from R.id, so the same string is paired
		// with two different ids depending on the method called.
		viewFactory.putLayout("f_guideline_start", R.layout.f_guideline_start, "View");
		viewFactory.putLayout("f_footer_speech_dialog", R.layout.f_footer_speech_dialog, "Relative");
		viewFactory.putLayout("f_guideline_standard_margins", R.layout.f_guideline_standard_margins, "View");
		// header_icon_and_divider lacks the f_ prefix that almost every other layout key carries.
		// The key is used exactly as written, so a search for f_-prefixed keys alone would not
		// find it.
		viewFactory.putLayout("header_icon_and_divider", R.layout.header_icon_and_divider, "View");
		viewFactory.putLayout("f_guideline_list_ordinal_start", R.layout.f_guideline_list_ordinal_start, "View");
		viewFactory.putLayout("f_footer_speech_hint", R.layout.f_footer_speech_hint, "Relative");
		viewFactory.putLayout("f_guideline_hint_bottom", R.layout.f_guideline_hint_bottom, "View");
		viewFactory.putLayout("f_guideline_button_end", R.layout.f_guideline_button_end, "View");
		viewFactory.putLayout("f_guideline_end", R.layout.f_guideline_end, "View");
		// f_header_tab_layout is tagged "View". Its text and interpunct ids were added to this
		// block's id list above.
		viewFactory.putLayout("f_header_tab_layout", R.layout.f_header_tab_layout, "View");
		// Sixth block: the fifth block's seventy-one ids again, with scrollView back to "View",
		// then nineteen new ids. Its layouts are the fifth block's fifty-one, with five tags
		// changed, plus twenty-four new ones.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		// scrollView returns to "View" here and keeps that type string in the seventh and eighth
		// blocks.
		viewFactory.putId("scrollView", R.id.scrollView, "View");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		viewFactory.putId("buttonPanel", R.id.buttonPanel, "View");
		viewFactory.putId("button3", 16908315, "Button");
		viewFactory.putId("button2", 16908314, "Button");
		viewFactory.putId("button1", 16908313, "Button");
		viewFactory.putId("f_link_button", R.id.f_link_button, "Button");
		viewFactory.putId("f_background_container", R.id.f_background_container, "FrameLayout");
		viewFactory.putId("f_parentPanel", R.id.f_parentPanel, "View");
		viewFactory.putId("f_contentPanel", R.id.f_contentPanel, "View");
		viewFactory.putId("f_scrollView", R.id.f_scrollView, "ScrollView");
		viewFactory.putId("f_alertTitle", R.id.f_alertTitle, "TextView");
		viewFactory.putId("f_custom_layout", R.id.f_custom_layout, "FrameLayout");
		viewFactory.putId("f_message", R.id.f_message, "TextView");
		viewFactory.putId("f_buttonPanel", R.id.f_buttonPanel, "View");
		viewFactory.putId("f_buttonNegative", R.id.f_buttonNegative, "Button");
		viewFactory.putId("f_buttonPositive", R.id.f_buttonPositive, "Button");
		viewFactory.putId("f_media_controller_progress_bar", R.id.f_media_controller_progress_bar, "View");
		viewFactory.putId("f_media_controller_progress_bar_text", R.id.f_media_controller_progress_bar_text, "TextView");
		viewFactory.putId("title", 16908310, "TextView");
		viewFactory.putId("f_eq_band_1", R.id.f_eq_band_1, "View");
		viewFactory.putId("f_eq_band_2", R.id.f_eq_band_2, "View");
		viewFactory.putId("f_eq_band_3", R.id.f_eq_band_3, "View");
		viewFactory.putId("f_media_controller_seek_bar", R.id.f_media_controller_seek_bar, "View");
		viewFactory.putId("f_media_controller_seek_bar_text", R.id.f_media_controller_seek_bar_text, "TextView");
		viewFactory.putId("f_eq_reduce", R.id.f_eq_reduce, "ImageView");
		viewFactory.putId("f_seekbar", R.id.f_seekbar, "View");
		viewFactory.putId("f_relative_seekbar", R.id.f_relative_seekbar, "View");
		viewFactory.putId("f_eq_caption", R.id.f_eq_caption, "TextView");
		viewFactory.putId("f_eq_add", R.id.f_eq_add, "ImageView");
		viewFactory.putId("f_center_label", R.id.f_center_label, "TextView");
		viewFactory.putId("f_nav_icon", R.id.f_nav_icon, "View");
		viewFactory.putId("summary", 16908304, "TextView");
		viewFactory.putId("widget_frame", 16908312, "View");
		viewFactory.putId("guideline_button_bottom", R.id.guideline_button_bottom, "View");
		viewFactory.putId("f_footer_buttonSecondary", R.id.f_footer_buttonSecondary, "Button");
		viewFactory.putId("f_footer_buttonPrimary", R.id.f_footer_buttonPrimary, "Button");
		viewFactory.putId("f_guideline_list_ordinal_start", R.id.f_guideline_list_ordinal_start, "View");
		viewFactory.putId("f_guideline_hint_bottom", R.id.f_guideline_hint_bottom, "View");
		viewFactory.putId("f_guideline_button_end", R.id.f_guideline_button_end, "View");
		viewFactory.putId("f_header_tab_layout_text", R.id.f_header_tab_layout_text, "TextView");
		viewFactory.putId("f_header_tab_layout_interpunct", R.id.f_header_tab_layout_interpunct, "TextView");
		// New ids begin. f_buttonPositiveWithNegative is a third positive-button id next to
		// f_buttonPositive, typed "Button". It is followed, by name, by an image button panel, a
		// message container and several row parts.
		viewFactory.putId("f_buttonPositiveWithNegative", R.id.f_buttonPositiveWithNegative, "Button");
		viewFactory.putId("f_imageButtonPositive", R.id.f_imageButtonPositive, "View");
		viewFactory.putId("f_imageButtonPanel", R.id.f_imageButtonPanel, "FrameLayout");
		// message_container is the only id handed to putId with the type string "Relative";
		// elsewhere "Relative" appears only as a layout tag.
		viewFactory.putId("message_container", R.id.message_container, "Relative");
		viewFactory.putId("subtitle", R.id.subtitle, "TextView");
		// checkbox uses an integer literal and is typed "View" rather than a specific widget name.
		// text1 and list below follow the same literal-plus-"View" pattern.
		viewFactory.putId("checkbox", 16908289, "View");
		viewFactory.putId("f_provider_text", R.id.f_provider_text, "TextView");
		// ordinal comes from R.id.ordinal and is typed "View", while f_ordinal from the first
		// block is a "TextView". The factory receives two unrelated keys.
		viewFactory.putId("ordinal", R.id.ordinal, "View");
		// separator is typed "TextView" and totalCount is typed "View". Both come from the app's
		// R.id and appear unchanged in the seventh and eighth blocks.
		viewFactory.putId("separator", R.id.separator, "TextView");
		viewFactory.putId("totalCount", R.id.totalCount, "View");
		viewFactory.putId("f_edit_text", R.id.f_edit_text, "View");
		viewFactory.putId("text1", 16908308, "View");
		viewFactory.putId("f_panel_image_button", R.id.f_panel_image_button, "View");
		viewFactory.putId("f_panel_button_text", R.id.f_panel_button_text, "TextView");
		viewFactory.putId("f_image_button_negative", R.id.f_image_button_negative, "View");
		viewFactory.putId("f_image_button_positive", R.id.f_image_button_positive, "View");
		viewFactory.putId("list", 16908298, "View");
		// The two indicator ids are typed "View". They close this block's new ids and recur
		// unchanged in the last two blocks.
		viewFactory.putId("circle_on_line_indicator", R.id.circle_on_line_indicator, "View");
		viewFactory.putId("eye_indicator", R.id.eye_indicator, "View");
		// Layouts of the sixth block. The repeated part now tags the four hint layouts
		// bottom_left, bottom_left_media, bottom_center and top_left as "FrameLayout", so every
		// hint layout from the first block reads "FrameLayout" from here on.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "FrameLayout");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		viewFactory.putLayout("f_abc_dialog_button_bar", R.layout.f_abc_dialog_button_bar, "View");
		viewFactory.putLayout("f_header_speech_02_link", R.layout.f_header_speech_02_link, "Relative");
		viewFactory.putLayout("f_alexa_alert_dialog", R.layout.f_alexa_alert_dialog, "FrameLayout");
		// f_media_controller_progress_bar_layout switches to "Relative" here and keeps that tag in
		// the last two blocks.
		viewFactory.putLayout("f_media_controller_progress_bar_layout", R.layout.f_media_controller_progress_bar_layout, "Relative");
		viewFactory.putLayout("f_preference_category", R.layout.f_preference_category, "View");
		viewFactory.putLayout("f_equalizer_view", R.layout.f_equalizer_view, "View");
		// Here f_list_item_tertiary_widget carries "Space". The seventh and eighth blocks change
		// it to "View", and that is the last tag it receives.
		viewFactory.putLayout("f_list_item_tertiary_widget", R.layout.f_list_item_tertiary_widget, "Space");
		viewFactory.putLayout("f_media_controller_seek_bar_layout", R.layout.f_media_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_01", R.layout.f_header_speech_01, "Relative");
		viewFactory.putLayout("f_header_speech_03_link", R.layout.f_header_speech_03_link, "Relative");
		viewFactory.putLayout("f_equalizer_view_item", R.layout.f_equalizer_view_item, "View");
		viewFactory.putLayout("f_video_controller_seek_bar_layout", R.layout.f_video_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_04", R.layout.f_header_speech_04, "Relative");
		viewFactory.putLayout("f_header_speech_04_nav", R.layout.f_header_speech_04_nav, "Relative");
		viewFactory.putLayout("f_preference", R.layout.f_preference, "View");
		viewFactory.putLayout("f_header_speech_01_link", R.layout.f_header_speech_01_link, "Relative");
		viewFactory.putLayout("f_video_controller_progress_bar_layout", R.layout.f_video_controller_progress_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_guideline_start", R.layout.f_guideline_start, "View");
		viewFactory.putLayout("f_footer_speech_dialog", R.layout.f_footer_speech_dialog, "Relative");
		viewFactory.putLayout("f_guideline_standard_margins", R.layout.f_guideline_standard_margins, "View");
		viewFactory.putLayout("header_icon_and_divider", R.layout.header_icon_and_divider, "View");
		viewFactory.putLayout("f_guideline_list_ordinal_start", R.layout.f_guideline_list_ordinal_start, "View");
		viewFactory.putLayout("f_footer_speech_hint", R.layout.f_footer_speech_hint, "Relative");
		viewFactory.putLayout("f_guideline_hint_bottom", R.layout.f_guideline_hint_bottom, "View");
		viewFactory.putLayout("f_guideline_button_end", R.layout.f_guideline_button_end, "View");
		viewFactory.putLayout("f_guideline_end", R.layout.f_guideline_end, "View");
		viewFactory.putLayout("f_header_tab_layout", R.layout.f_header_tab_layout, "View");
		// Twenty-four new layouts. By name they include numbered speech hints, settings headers, a
		// toast banner, preference rows, an embedded list item, an odometer, a keyboard proxy
		// activity, spinner rows, image button rows and more numbered headers.
		viewFactory.putLayout("f_hint_speech_01", R.layout.f_hint_speech_01, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_03", R.layout.f_hint_speech_03, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_04", R.layout.f_hint_speech_04, "FrameLayout");
		viewFactory.putLayout("f_header_speech_settings_nav", R.layout.f_header_speech_settings_nav, "FrameLayout");
		viewFactory.putLayout("f_toast_banner", R.layout.f_toast_banner, "Relative");
		viewFactory.putLayout("f_preference_radiobutton", R.layout.f_preference_radiobutton, "View");
		viewFactory.putLayout("f_list_item_embedded", R.layout.f_list_item_embedded, "Relative");
		viewFactory.putLayout("f_header_speech_04_progress", R.layout.f_header_speech_04_progress, "Relative");
		viewFactory.putLayout("f_header_speech_03_nav", R.layout.f_header_speech_03_nav, "Relative");
		viewFactory.putLayout("f_header_speech_settings", R.layout.f_header_speech_settings, "FrameLayout");
		viewFactory.putLayout("f_odometer", R.layout.f_odometer, "View");
		// f_activity_keyboard_proxy is tagged "FrameLayout" like most hint and settings-header
		// layouts added here.
		viewFactory.putLayout("f_activity_keyboard_proxy", R.layout.f_activity_keyboard_proxy, "FrameLayout");
		viewFactory.putLayout("f_spinner_list_item_01", R.layout.f_spinner_list_item_01, "View");
		viewFactory.putLayout("f_header_speech_04_refresh", R.layout.f_header_speech_04_refresh, "Relative");
		viewFactory.putLayout("f_panel_image_button", R.layout.f_panel_image_button, "View");
		viewFactory.putLayout("f_hint_speech_05", R.layout.f_hint_speech_05, "FrameLayout");
		viewFactory.putLayout("f_header_speech_02_nav", R.layout.f_header_speech_02_nav, "Relative");
		viewFactory.putLayout("f_image_buttons_horizontal", R.layout.f_image_buttons_horizontal, "View");
		viewFactory.putLayout("f_header_speech_01_nav", R.layout.f_header_speech_01_nav, "Relative");
		viewFactory.putLayout("f_preference_list_fragment", R.layout.f_preference_list_fragment, "Relative");
		viewFactory.putLayout("f_hint_speech_02", R.layout.f_hint_speech_02, "FrameLayout");
		// f_header_speech_08 and f_header_speech_07 close this block; numbers 05 and 06 never
		// occur among the header layout keys handed over here.
		viewFactory.putLayout("f_header_speech_08", R.layout.f_header_speech_08, "Relative");
		viewFactory.putLayout("f_spinner_selected_item_01", R.layout.f_spinner_selected_item_01, "View");
		viewFactory.putLayout("f_header_speech_07", R.layout.f_header_speech_07, "Relative");
		// Seventh block: the sixth block's ninety ids with identical type strings, plus two list
		// item button ids. Its layouts are the sixth block's seventy-five in the same order, with
		// one tag changed.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		viewFactory.putId("scrollView", R.id.scrollView, "View");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		viewFactory.putId("buttonPanel", R.id.buttonPanel, "View");
		viewFactory.putId("button3", 16908315, "Button");
		viewFactory.putId("button2", 16908314, "Button");
		viewFactory.putId("button1", 16908313, "Button");
		viewFactory.putId("f_link_button", R.id.f_link_button, "Button");
		viewFactory.putId("f_background_container", R.id.f_background_container, "FrameLayout");
		viewFactory.putId("f_parentPanel", R.id.f_parentPanel, "View");
		viewFactory.putId("f_contentPanel", R.id.f_contentPanel, "View");
		viewFactory.putId("f_scrollView", R.id.f_scrollView, "ScrollView");
		viewFactory.putId("f_alertTitle", R.id.f_alertTitle, "TextView");
		viewFactory.putId("f_custom_layout", R.id.f_custom_layout, "FrameLayout");
		viewFactory.putId("f_message", R.id.f_message, "TextView");
		viewFactory.putId("f_buttonPanel", R.id.f_buttonPanel, "View");
		viewFactory.putId("f_buttonNegative", R.id.f_buttonNegative, "Button");
		viewFactory.putId("f_buttonPositive", R.id.f_buttonPositive, "Button");
		viewFactory.putId("f_media_controller_progress_bar", R.id.f_media_controller_progress_bar, "View");
		viewFactory.putId("f_media_controller_progress_bar_text", R.id.f_media_controller_progress_bar_text, "TextView");
		viewFactory.putId("title", 16908310, "TextView");
		viewFactory.putId("f_eq_band_1", R.id.f_eq_band_1, "View");
		viewFactory.putId("f_eq_band_2", R.id.f_eq_band_2, "View");
		viewFactory.putId("f_eq_band_3", R.id.f_eq_band_3, "View");
		viewFactory.putId("f_media_controller_seek_bar", R.id.f_media_controller_seek_bar, "View");
		viewFactory.putId("f_media_controller_seek_bar_text", R.id.f_media_controller_seek_bar_text, "TextView");
		viewFactory.putId("f_eq_reduce", R.id.f_eq_reduce, "ImageView");
		viewFactory.putId("f_seekbar", R.id.f_seekbar, "View");
		viewFactory.putId("f_relative_seekbar", R.id.f_relative_seekbar, "View");
		viewFactory.putId("f_eq_caption", R.id.f_eq_caption, "TextView");
		viewFactory.putId("f_eq_add", R.id.f_eq_add, "ImageView");
		viewFactory.putId("f_center_label", R.id.f_center_label, "TextView");
		viewFactory.putId("f_nav_icon", R.id.f_nav_icon, "View");
		viewFactory.putId("summary", 16908304, "TextView");
		viewFactory.putId("widget_frame", 16908312, "View");
		viewFactory.putId("guideline_button_bottom", R.id.guideline_button_bottom, "View");
		viewFactory.putId("f_footer_buttonSecondary", R.id.f_footer_buttonSecondary, "Button");
		viewFactory.putId("f_footer_buttonPrimary", R.id.f_footer_buttonPrimary, "Button");
		viewFactory.putId("f_guideline_list_ordinal_start", R.id.f_guideline_list_ordinal_start, "View");
		viewFactory.putId("f_guideline_hint_bottom", R.id.f_guideline_hint_bottom, "View");
		viewFactory.putId("f_guideline_button_end", R.id.f_guideline_button_end, "View");
		viewFactory.putId("f_header_tab_layout_text", R.id.f_header_tab_layout_text, "TextView");
		viewFactory.putId("f_header_tab_layout_interpunct", R.id.f_header_tab_layout_interpunct, "TextView");
		viewFactory.putId("f_buttonPositiveWithNegative", R.id.f_buttonPositiveWithNegative, "Button");
		viewFactory.putId("f_imageButtonPositive", R.id.f_imageButtonPositive, "View");
		viewFactory.putId("f_imageButtonPanel", R.id.f_imageButtonPanel, "FrameLayout");
		viewFactory.putId("message_container", R.id.message_container, "Relative");
		viewFactory.putId("subtitle", R.id.subtitle, "TextView");
		viewFactory.putId("checkbox", 16908289, "View");
		viewFactory.putId("f_provider_text", R.id.f_provider_text, "TextView");
		viewFactory.putId("ordinal", R.id.ordinal, "View");
		viewFactory.putId("separator", R.id.separator, "TextView");
		viewFactory.putId("totalCount", R.id.totalCount, "View");
		viewFactory.putId("f_edit_text", R.id.f_edit_text, "View");
		viewFactory.putId("text1", 16908308, "View");
		viewFactory.putId("f_panel_image_button", R.id.f_panel_image_button, "View");
		viewFactory.putId("f_panel_button_text", R.id.f_panel_button_text, "TextView");
		viewFactory.putId("f_image_button_negative", R.id.f_image_button_negative, "View");
		viewFactory.putId("f_image_button_positive", R.id.f_image_button_positive, "View");
		viewFactory.putId("list", 16908298, "View");
		viewFactory.putId("circle_on_line_indicator", R.id.circle_on_line_indicator, "View");
		viewFactory.putId("eye_indicator", R.id.eye_indicator, "View");
		// The two list item button ids are typed "Button" and come from the app's R.id. They recur
		// unchanged in the eighth block.
		viewFactory.putId("f_list_item_button_1", R.id.f_list_item_button_1, "Button");
		viewFactory.putId("f_list_item_button_2", R.id.f_list_item_button_2, "Button");
		// Layouts of the seventh block: the same seventy-five names as the sixth block. Only
		// f_list_item_tertiary_widget differs, reading "View" instead of "Space".
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "FrameLayout");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		viewFactory.putLayout("f_abc_dialog_button_bar", R.layout.f_abc_dialog_button_bar, "View");
		viewFactory.putLayout("f_header_speech_02_link", R.layout.f_header_speech_02_link, "Relative");
		viewFactory.putLayout("f_alexa_alert_dialog", R.layout.f_alexa_alert_dialog, "FrameLayout");
		viewFactory.putLayout("f_media_controller_progress_bar_layout", R.layout.f_media_controller_progress_bar_layout, "Relative");
		viewFactory.putLayout("f_preference_category", R.layout.f_preference_category, "View");
		viewFactory.putLayout("f_equalizer_view", R.layout.f_equalizer_view, "View");
		// f_list_item_tertiary_widget becomes "View" here, and the eighth block repeats that tag.
		viewFactory.putLayout("f_list_item_tertiary_widget", R.layout.f_list_item_tertiary_widget, "View");
		viewFactory.putLayout("f_media_controller_seek_bar_layout", R.layout.f_media_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_01", R.layout.f_header_speech_01, "Relative");
		viewFactory.putLayout("f_header_speech_03_link", R.layout.f_header_speech_03_link, "Relative");
		viewFactory.putLayout("f_equalizer_view_item", R.layout.f_equalizer_view_item, "View");
		viewFactory.putLayout("f_video_controller_seek_bar_layout", R.layout.f_video_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_04", R.layout.f_header_speech_04, "Relative");
		viewFactory.putLayout("f_header_speech_04_nav", R.layout.f_header_speech_04_nav, "Relative");
		viewFactory.putLayout("f_preference", R.layout.f_preference, "View");
		viewFactory.putLayout("f_header_speech_01_link", R.layout.f_header_speech_01_link, "Relative");
		viewFactory.putLayout("f_video_controller_progress_bar_layout", R.layout.f_video_controller_progress_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_guideline_start", R.layout.f_guideline_start, "View");
		viewFactory.putLayout("f_footer_speech_dialog", R.layout.f_footer_speech_dialog, "Relative");
		viewFactory.putLayout("f_guideline_standard_margins", R.layout.f_guideline_standard_margins, "View");
		viewFactory.putLayout("header_icon_and_divider", R.layout.header_icon_and_divider, "View");
		viewFactory.putLayout("f_guideline_list_ordinal_start", R.layout.f_guideline_list_ordinal_start, "View");
		viewFactory.putLayout("f_footer_speech_hint", R.layout.f_footer_speech_hint, "Relative");
		viewFactory.putLayout("f_guideline_hint_bottom", R.layout.f_guideline_hint_bottom, "View");
		viewFactory.putLayout("f_guideline_button_end", R.layout.f_guideline_button_end, "View");
		viewFactory.putLayout("f_guideline_end", R.layout.f_guideline_end, "View");
		viewFactory.putLayout("f_header_tab_layout", R.layout.f_header_tab_layout, "View");
		viewFactory.putLayout("f_hint_speech_01", R.layout.f_hint_speech_01, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_03", R.layout.f_hint_speech_03, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_04", R.layout.f_hint_speech_04, "FrameLayout");
		viewFactory.putLayout("f_header_speech_settings_nav", R.layout.f_header_speech_settings_nav, "FrameLayout");
		viewFactory.putLayout("f_toast_banner", R.layout.f_toast_banner, "Relative");
		viewFactory.putLayout("f_preference_radiobutton", R.layout.f_preference_radiobutton, "View");
		viewFactory.putLayout("f_list_item_embedded", R.layout.f_list_item_embedded, "Relative");
		viewFactory.putLayout("f_header_speech_04_progress", R.layout.f_header_speech_04_progress, "Relative");
		viewFactory.putLayout("f_header_speech_03_nav", R.layout.f_header_speech_03_nav, "Relative");
		viewFactory.putLayout("f_header_speech_settings", R.layout.f_header_speech_settings, "FrameLayout");
		viewFactory.putLayout("f_odometer", R.layout.f_odometer, "View");
		viewFactory.putLayout("f_activity_keyboard_proxy", R.layout.f_activity_keyboard_proxy, "FrameLayout");
		viewFactory.putLayout("f_spinner_list_item_01", R.layout.f_spinner_list_item_01, "View");
		viewFactory.putLayout("f_header_speech_04_refresh", R.layout.f_header_speech_04_refresh, "Relative");
		viewFactory.putLayout("f_panel_image_button", R.layout.f_panel_image_button, "View");
		viewFactory.putLayout("f_hint_speech_05", R.layout.f_hint_speech_05, "FrameLayout");
		viewFactory.putLayout("f_header_speech_02_nav", R.layout.f_header_speech_02_nav, "Relative");
		viewFactory.putLayout("f_image_buttons_horizontal", R.layout.f_image_buttons_horizontal, "View");
		viewFactory.putLayout("f_header_speech_01_nav", R.layout.f_header_speech_01_nav, "Relative");
		viewFactory.putLayout("f_preference_list_fragment", R.layout.f_preference_list_fragment, "Relative");
		viewFactory.putLayout("f_hint_speech_02", R.layout.f_hint_speech_02, "FrameLayout");
		viewFactory.putLayout("f_header_speech_08", R.layout.f_header_speech_08, "Relative");
		viewFactory.putLayout("f_spinner_selected_item_01", R.layout.f_spinner_selected_item_01, "View");
		viewFactory.putLayout("f_header_speech_07", R.layout.f_header_speech_07, "Relative");
		// Eighth and final block: the seventh block's ninety-two ids with the same type strings,
		// plus four spacer ids. Its seventy-five layouts match the seventh block exactly. Because
		// this block runs last, its type strings are the final ones the factory receives for every
		// id and layout name.
		viewFactory.putId("f_image", R.id.f_image, "ImageView");
		viewFactory.putId("space_icon_text", R.id.space_icon_text, "Space");
		viewFactory.putId("f_primary_text", R.id.f_primary_text, "TextView");
		viewFactory.putId("f_secondary_text", R.id.f_secondary_text, "TextView");
		viewFactory.putId("space_primary_tertiary", R.id.space_primary_tertiary, "Space");
		viewFactory.putId("f_tertiary_text", R.id.f_tertiary_text, "TextView");
		viewFactory.putId("f_hint_text", R.id.f_hint_text, "TextView");
		viewFactory.putId("ordinal_aligner", R.id.ordinal_aligner, "TextView");
		viewFactory.putId("f_ordinal_shadow", R.id.f_ordinal_shadow, "View");
		viewFactory.putId("f_ordinal", R.id.f_ordinal, "TextView");
		viewFactory.putId("space_ordinal_text", R.id.space_ordinal_text, "Space");
		viewFactory.putId("f_guideline_start", R.id.f_guideline_start, "View");
		viewFactory.putId("f_guideline_end", R.id.f_guideline_end, "View");
		viewFactory.putId("f_guideline_hint_top", R.id.f_guideline_hint_top, "View");
		viewFactory.putId("f_icon", R.id.f_icon, "ImageView");
		viewFactory.putId("parentPanel", R.id.parentPanel, "View");
		viewFactory.putId("topPanel", R.id.topPanel, "View");
		viewFactory.putId("title_template", R.id.title_template, "View");
		viewFactory.putId("icon", 16908294, "ImageView");
		viewFactory.putId("alertTitle", R.id.alertTitle, "TextView");
		viewFactory.putId("contentPanel", R.id.contentPanel, "View");
		// This is the last scrollView call, with "View". So after three "View" copies, two
		// "ScrollView" copies and then two more "View" copies, the final string the factory
		// receives for this name is "View".
		viewFactory.putId("scrollView", R.id.scrollView, "View");
		viewFactory.putId("message", 16908299, "TextView");
		viewFactory.putId("textSpacerNoButtons", R.id.textSpacerNoButtons, "Space");
		viewFactory.putId("customPanel", R.id.customPanel, "FrameLayout");
		viewFactory.putId("custom", R.id.custom, "FrameLayout");
		viewFactory.putId("f_title_text", R.id.f_title_text, "TextView");
		viewFactory.putId("f_subtitle_text", R.id.f_subtitle_text, "TextView");
		viewFactory.putId("f_icon_placeholder_text", R.id.f_icon_placeholder_text, "TextView");
		viewFactory.putId("f_header_divider_horizontal", R.id.f_header_divider_horizontal, "View");
		viewFactory.putId("f_header_interpunct", R.id.f_header_interpunct, "TextView");
		viewFactory.putId("buttonPanel", R.id.buttonPanel, "View");
		viewFactory.putId("button3", 16908315, "Button");
		viewFactory.putId("button2", 16908314, "Button");
		viewFactory.putId("button1", 16908313, "Button");
		viewFactory.putId("f_link_button", R.id.f_link_button, "Button");
		viewFactory.putId("f_background_container", R.id.f_background_container, "FrameLayout");
		viewFactory.putId("f_parentPanel", R.id.f_parentPanel, "View");
		viewFactory.putId("f_contentPanel", R.id.f_contentPanel, "View");
		viewFactory.putId("f_scrollView", R.id.f_scrollView, "ScrollView");
		viewFactory.putId("f_alertTitle", R.id.f_alertTitle, "TextView");
		viewFactory.putId("f_custom_layout", R.id.f_custom_layout, "FrameLayout");
		viewFactory.putId("f_message", R.id.f_message, "TextView");
		viewFactory.putId("f_buttonPanel", R.id.f_buttonPanel, "View");
		viewFactory.putId("f_buttonNegative", R.id.f_buttonNegative, "Button");
		viewFactory.putId("f_buttonPositive", R.id.f_buttonPositive, "Button");
		viewFactory.putId("f_media_controller_progress_bar", R.id.f_media_controller_progress_bar, "View");
		viewFactory.putId("f_media_controller_progress_bar_text", R.id.f_media_controller_progress_bar_text, "TextView");
		viewFactory.putId("title", 16908310, "TextView");
		viewFactory.putId("f_eq_band_1", R.id.f_eq_band_1, "View");
		viewFactory.putId("f_eq_band_2", R.id.f_eq_band_2, "View");
		viewFactory.putId("f_eq_band_3", R.id.f_eq_band_3, "View");
		viewFactory.putId("f_media_controller_seek_bar", R.id.f_media_controller_seek_bar, "View");
		viewFactory.putId("f_media_controller_seek_bar_text", R.id.f_media_controller_seek_bar_text, "TextView");
		viewFactory.putId("f_eq_reduce", R.id.f_eq_reduce, "ImageView");
		viewFactory.putId("f_seekbar", R.id.f_seekbar, "View");
		viewFactory.putId("f_relative_seekbar", R.id.f_relative_seekbar, "View");
		viewFactory.putId("f_eq_caption", R.id.f_eq_caption, "TextView");
		viewFactory.putId("f_eq_add", R.id.f_eq_add, "ImageView");
		viewFactory.putId("f_center_label", R.id.f_center_label, "TextView");
		viewFactory.putId("f_nav_icon", R.id.f_nav_icon, "View");
		viewFactory.putId("summary", 16908304, "TextView");
		viewFactory.putId("widget_frame", 16908312, "View");
		viewFactory.putId("guideline_button_bottom", R.id.guideline_button_bottom, "View");
		viewFactory.putId("f_footer_buttonSecondary", R.id.f_footer_buttonSecondary, "Button");
		viewFactory.putId("f_footer_buttonPrimary", R.id.f_footer_buttonPrimary, "Button");
		viewFactory.putId("f_guideline_list_ordinal_start", R.id.f_guideline_list_ordinal_start, "View");
		viewFactory.putId("f_guideline_hint_bottom", R.id.f_guideline_hint_bottom, "View");
		viewFactory.putId("f_guideline_button_end", R.id.f_guideline_button_end, "View");
		viewFactory.putId("f_header_tab_layout_text", R.id.f_header_tab_layout_text, "TextView");
		viewFactory.putId("f_header_tab_layout_interpunct", R.id.f_header_tab_layout_interpunct, "TextView");
		viewFactory.putId("f_buttonPositiveWithNegative", R.id.f_buttonPositiveWithNegative, "Button");
		viewFactory.putId("f_imageButtonPositive", R.id.f_imageButtonPositive, "View");
		viewFactory.putId("f_imageButtonPanel", R.id.f_imageButtonPanel, "FrameLayout");
		viewFactory.putId("message_container", R.id.message_container, "Relative");
		viewFactory.putId("subtitle", R.id.subtitle, "TextView");
		viewFactory.putId("checkbox", 16908289, "View");
		viewFactory.putId("f_provider_text", R.id.f_provider_text, "TextView");
		viewFactory.putId("ordinal", R.id.ordinal, "View");
		viewFactory.putId("separator", R.id.separator, "TextView");
		viewFactory.putId("totalCount", R.id.totalCount, "View");
		viewFactory.putId("f_edit_text", R.id.f_edit_text, "View");
		viewFactory.putId("text1", 16908308, "View");
		viewFactory.putId("f_panel_image_button", R.id.f_panel_image_button, "View");
		viewFactory.putId("f_panel_button_text", R.id.f_panel_button_text, "TextView");
		viewFactory.putId("f_image_button_negative", R.id.f_image_button_negative, "View");
		viewFactory.putId("f_image_button_positive", R.id.f_image_button_positive, "View");
		viewFactory.putId("list", 16908298, "View");
		viewFactory.putId("circle_on_line_indicator", R.id.circle_on_line_indicator, "View");
		viewFactory.putId("eye_indicator", R.id.eye_indicator, "View");
		viewFactory.putId("f_list_item_button_1", R.id.f_list_item_button_1, "Button");
		viewFactory.putId("f_list_item_button_2", R.id.f_list_item_button_2, "Button");
		// The two link aligner spacers are typed "Space", but space_subtitle_icon and
		// space_title_icon right after them are typed "View". Despite sharing the space_ prefix,
		// they are handed over with different type strings.
		viewFactory.putId("space_link_aligner_left", R.id.space_link_aligner_left, "Space");
		viewFactory.putId("space_link_aligner_top", R.id.space_link_aligner_top, "Space");
		viewFactory.putId("space_subtitle_icon", R.id.space_subtitle_icon, "View");
		viewFactory.putId("space_title_icon", R.id.space_title_icon, "View");
		// Layouts of the eighth block: the seventh block's seventy-five names with identical tags,
		// in the same order. This block adds no new layout names, only the four spacer ids above.
		viewFactory.putLayout("f_list_item_secondary_double_image", R.layout.f_list_item_secondary_double_image, "Relative");
		viewFactory.putLayout("f_list_item_primary_single", R.layout.f_list_item_primary_single, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_left", R.layout.f_hint_speech_bottom_left, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_bottom_left_media", R.layout.f_hint_speech_bottom_left_media, "FrameLayout");
		viewFactory.putLayout("f_list_item_primary_double_ordinal", R.layout.f_list_item_primary_double_ordinal, "Relative");
		viewFactory.putLayout("f_hint_speech_bottom_center", R.layout.f_hint_speech_bottom_center, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_top_left", R.layout.f_hint_speech_top_left, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_ordinal", R.layout.f_list_item_secondary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double", R.layout.f_list_item_secondary_double, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted", R.layout.f_list_item_secondary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_primary_double", R.layout.f_list_item_primary_double, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted", R.layout.f_list_item_primary_double_inverted, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_icon", R.layout.f_list_item_secondary_double_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_double_inverted_ordinal", R.layout.f_list_item_primary_double_inverted_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_ordinal", R.layout.f_list_item_secondary_double_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single", R.layout.f_list_item_secondary_single, "Relative");
		viewFactory.putLayout("f_list_item_secondary_double_inverted_icon", R.layout.f_list_item_secondary_double_inverted_icon, "Relative");
		viewFactory.putLayout("f_list_item_primary_single_ordinal", R.layout.f_list_item_primary_single_ordinal, "Relative");
		viewFactory.putLayout("f_list_item_secondary_single_ordinal", R.layout.f_list_item_secondary_single_ordinal, "Relative");
		// The eighth and final f_hint_speech_bottom_right call, still "FrameLayout", as in every
		// block from the fourth on.
		viewFactory.putLayout("f_hint_speech_bottom_right", R.layout.f_hint_speech_bottom_right, "FrameLayout");
		viewFactory.putLayout("f_list_item_secondary_single_icon", R.layout.f_list_item_secondary_single_icon, "Relative");
		viewFactory.putLayout("f_abc_alert_dialog", R.layout.f_abc_alert_dialog, "View");
		viewFactory.putLayout("f_header_speech_03", R.layout.f_header_speech_03, "Relative");
		viewFactory.putLayout("f_header_speech_02", R.layout.f_header_speech_02, "Relative");
		viewFactory.putLayout("f_abc_dialog_button_bar", R.layout.f_abc_dialog_button_bar, "View");
		viewFactory.putLayout("f_header_speech_02_link", R.layout.f_header_speech_02_link, "Relative");
		viewFactory.putLayout("f_alexa_alert_dialog", R.layout.f_alexa_alert_dialog, "FrameLayout");
		// The last progress bar layout call, "Relative". Across its five copies the tag went
		// "FrameLayout" twice, then "Relative" three times.
		viewFactory.putLayout("f_media_controller_progress_bar_layout", R.layout.f_media_controller_progress_bar_layout, "Relative");
		viewFactory.putLayout("f_preference_category", R.layout.f_preference_category, "View");
		viewFactory.putLayout("f_equalizer_view", R.layout.f_equalizer_view, "View");
		// The last tertiary widget call, "View". Its five copies read "TextView", "TextView",
		// "Space", "View", "View" in the order they run.
		viewFactory.putLayout("f_list_item_tertiary_widget", R.layout.f_list_item_tertiary_widget, "View");
		viewFactory.putLayout("f_media_controller_seek_bar_layout", R.layout.f_media_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_01", R.layout.f_header_speech_01, "Relative");
		viewFactory.putLayout("f_header_speech_03_link", R.layout.f_header_speech_03_link, "Relative");
		viewFactory.putLayout("f_equalizer_view_item", R.layout.f_equalizer_view_item, "View");
		viewFactory.putLayout("f_video_controller_seek_bar_layout", R.layout.f_video_controller_seek_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_header_speech_04", R.layout.f_header_speech_04, "Relative");
		viewFactory.putLayout("f_header_speech_04_nav", R.layout.f_header_speech_04_nav, "Relative");
		viewFactory.putLayout("f_preference", R.layout.f_preference, "View");
		viewFactory.putLayout("f_header_speech_01_link", R.layout.f_header_speech_01_link, "Relative");
		viewFactory.putLayout("f_video_controller_progress_bar_layout", R.layout.f_video_controller_progress_bar_layout, "FrameLayout");
		viewFactory.putLayout("f_guideline_start", R.layout.f_guideline_start, "View");
		viewFactory.putLayout("f_footer_speech_dialog", R.layout.f_footer_speech_dialog, "Relative");
		viewFactory.putLayout("f_guideline_standard_margins", R.layout.f_guideline_standard_margins, "View");
		viewFactory.putLayout("header_icon_and_divider", R.layout.header_icon_and_divider, "View");
		viewFactory.putLayout("f_guideline_list_ordinal_start", R.layout.f_guideline_list_ordinal_start, "View");
		viewFactory.putLayout("f_footer_speech_hint", R.layout.f_footer_speech_hint, "Relative");
		viewFactory.putLayout("f_guideline_hint_bottom", R.layout.f_guideline_hint_bottom, "View");
		viewFactory.putLayout("f_guideline_button_end", R.layout.f_guideline_button_end, "View");
		viewFactory.putLayout("f_guideline_end", R.layout.f_guideline_end, "View");
		viewFactory.putLayout("f_header_tab_layout", R.layout.f_header_tab_layout, "View");
		viewFactory.putLayout("f_hint_speech_01", R.layout.f_hint_speech_01, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_03", R.layout.f_hint_speech_03, "FrameLayout");
		viewFactory.putLayout("f_hint_speech_04", R.layout.f_hint_speech_04, "FrameLayout");
		viewFactory.putLayout("f_header_speech_settings_nav", R.layout.f_header_speech_settings_nav, "FrameLayout");
		viewFactory.putLayout("f_toast_banner", R.layout.f_toast_banner, "Relative");
		viewFactory.putLayout("f_preference_radiobutton", R.layout.f_preference_radiobutton, "View");
		viewFactory.putLayout("f_list_item_embedded", R.layout.f_list_item_embedded, "Relative");
		viewFactory.putLayout("f_header_speech_04_progress", R.layout.f_header_speech_04_progress, "Relative");
		viewFactory.putLayout("f_header_speech_03_nav", R.layout.f_header_speech_03_nav, "Relative");
		viewFactory.putLayout("f_header_speech_settings", R.layout.f_header_speech_settings, "FrameLayout");
		viewFactory.putLayout("f_odometer", R.layout.f_odometer, "View");
		viewFactory.putLayout("f_activity_keyboard_proxy", R.layout.f_activity_keyboard_proxy, "FrameLayout");
		viewFactory.putLayout("f_spinner_list_item_01", R.layout.f_spinner_list_item_01, "View");
		viewFactory.putLayout("f_header_speech_04_refresh", R.layout.f_header_speech_04_refresh, "Relative");
		viewFactory.putLayout("f_panel_image_button", R.layout.f_panel_image_button, "View");
		viewFactory.putLayout("f_hint_speech_05", R.layout.f_hint_speech_05, "FrameLayout");
		viewFactory.putLayout("f_header_speech_02_nav", R.layout.f_header_speech_02_nav, "Relative");
		viewFactory.putLayout("f_image_buttons_horizontal", R.layout.f_image_buttons_horizontal, "View");
		viewFactory.putLayout("f_header_speech_01_nav", R.layout.f_header_speech_01_nav, "Relative");
		viewFactory.putLayout("f_preference_list_fragment", R.layout.f_preference_list_fragment, "Relative");
		viewFactory.putLayout("f_hint_speech_02", R.layout.f_hint_speech_02, "FrameLayout");
		viewFactory.putLayout("f_header_speech_08", R.layout.f_header_speech_08, "Relative");
		viewFactory.putLayout("f_spinner_selected_item_01", R.layout.f_spinner_selected_item_01, "View");
		// The last putLayout call. No id or layout calls follow, so in the current pattern, where
		// each block holds the whole block before it, the eighth block is the one that lists every
		// id and layout name.
		viewFactory.putLayout("f_header_speech_07", R.layout.f_header_speech_07, "Relative");

		// Passes the attribute tables in name, id, type order, which differs from their
		// declaration order of ids, types, names. The three arrays have different element types,
		// so a swapped argument fails to compile rather than mispairing data. A slip inside one
		// array does compile and pairs an attribute with the wrong name or type. This is the only
		// use of c. If it throws, no style or drawable calls after it run.
		viewFactory.addAttributes(c, nameArray, attrArray, typeArray);
		// Text appearance styles are keyed by their R.style field name; Android writes dots in a
		// style name as underscores in that field. For example, the key
		// "TextAppearance_Fluid_Speech_Body0" is paired with
		// R.style.TextAppearance_Fluid_Speech_Body0. The list runs in alphabetical order of key.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body0", R.style.TextAppearance_Fluid_Speech_Body0);
		// Most numbered families come as pairs: a plain style and a _Scaling variant handed over
		// right after it. Body, Caption, Clock, Details, Display, Primary, Secondary, Subbody,
		// Subtitle and Title each run from level 0 to 4, giving ten calls per family.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body0_Scaling", R.style.TextAppearance_Fluid_Speech_Body0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body1", R.style.TextAppearance_Fluid_Speech_Body1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body1_Scaling", R.style.TextAppearance_Fluid_Speech_Body1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body2", R.style.TextAppearance_Fluid_Speech_Body2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body2_Scaling", R.style.TextAppearance_Fluid_Speech_Body2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body3", R.style.TextAppearance_Fluid_Speech_Body3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body3_Scaling", R.style.TextAppearance_Fluid_Speech_Body3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body4", R.style.TextAppearance_Fluid_Speech_Body4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Body4_Scaling", R.style.TextAppearance_Fluid_Speech_Body4_Scaling);
		// Bold and Button stand alone, with no level number and no _Scaling twin. A lookup for a
		// scaled form of either name finds nothing, since no such key is handed over.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Bold", R.style.TextAppearance_Fluid_Speech_Bold);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Button", R.style.TextAppearance_Fluid_Speech_Button);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption0", R.style.TextAppearance_Fluid_Speech_Caption0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption0_Scaling", R.style.TextAppearance_Fluid_Speech_Caption0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption1", R.style.TextAppearance_Fluid_Speech_Caption1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption1_Scaling", R.style.TextAppearance_Fluid_Speech_Caption1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption2", R.style.TextAppearance_Fluid_Speech_Caption2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption2_Scaling", R.style.TextAppearance_Fluid_Speech_Caption2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption3", R.style.TextAppearance_Fluid_Speech_Caption3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption3_Scaling", R.style.TextAppearance_Fluid_Speech_Caption3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption4", R.style.TextAppearance_Fluid_Speech_Caption4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Caption4_Scaling", R.style.TextAppearance_Fluid_Speech_Caption4_Scaling);
		// Clock levels 0 to 4 follow the same plain-then-_Scaling pairing. Each level is a
		// separate key, so a new level needs two calls to keep the pairing.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock0", R.style.TextAppearance_Fluid_Speech_Clock0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock0_Scaling", R.style.TextAppearance_Fluid_Speech_Clock0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock1", R.style.TextAppearance_Fluid_Speech_Clock1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock1_Scaling", R.style.TextAppearance_Fluid_Speech_Clock1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock2", R.style.TextAppearance_Fluid_Speech_Clock2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock2_Scaling", R.style.TextAppearance_Fluid_Speech_Clock2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock3", R.style.TextAppearance_Fluid_Speech_Clock3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock3_Scaling", R.style.TextAppearance_Fluid_Speech_Clock3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock4", R.style.TextAppearance_Fluid_Speech_Clock4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Clock4_Scaling", R.style.TextAppearance_Fluid_Speech_Clock4_Scaling);
		// Details styles follow the same five-level pattern, each plain style directly before its
		// _Scaling partner.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details0", R.style.TextAppearance_Fluid_Speech_Details0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details0_Scaling", R.style.TextAppearance_Fluid_Speech_Details0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details1", R.style.TextAppearance_Fluid_Speech_Details1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details1_Scaling", R.style.TextAppearance_Fluid_Speech_Details1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details2", R.style.TextAppearance_Fluid_Speech_Details2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details2_Scaling", R.style.TextAppearance_Fluid_Speech_Details2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details3", R.style.TextAppearance_Fluid_Speech_Details3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details3_Scaling", R.style.TextAppearance_Fluid_Speech_Details3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details4", R.style.TextAppearance_Fluid_Speech_Details4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Details4_Scaling", R.style.TextAppearance_Fluid_Speech_Details4_Scaling);
		// Display styles complete the five-level families that sort before the weight names Light
		// and Medium.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display0", R.style.TextAppearance_Fluid_Speech_Display0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display0_Scaling", R.style.TextAppearance_Fluid_Speech_Display0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display1", R.style.TextAppearance_Fluid_Speech_Display1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display1_Scaling", R.style.TextAppearance_Fluid_Speech_Display1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display2", R.style.TextAppearance_Fluid_Speech_Display2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display2_Scaling", R.style.TextAppearance_Fluid_Speech_Display2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display3", R.style.TextAppearance_Fluid_Speech_Display3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display3_Scaling", R.style.TextAppearance_Fluid_Speech_Display3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display4", R.style.TextAppearance_Fluid_Speech_Display4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Display4_Scaling", R.style.TextAppearance_Fluid_Speech_Display4_Scaling);
		// Light, ListHeader, the ListItem styles, MediaController_Caption and Medium have no
		// _Scaling variants. The ListItem ordinal, primary and secondary styles each have a _Far
		// partner, while the plain ListItem has none.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Light", R.style.TextAppearance_Fluid_Speech_Light);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListHeader", R.style.TextAppearance_Fluid_Speech_ListHeader);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem", R.style.TextAppearance_Fluid_Speech_ListItem);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Ordinal", R.style.TextAppearance_Fluid_Speech_ListItem_Ordinal);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Ordinal_Far", R.style.TextAppearance_Fluid_Speech_ListItem_Ordinal_Far);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Primary", R.style.TextAppearance_Fluid_Speech_ListItem_Primary);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Primary_Far", R.style.TextAppearance_Fluid_Speech_ListItem_Primary_Far);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Secondary", R.style.TextAppearance_Fluid_Speech_ListItem_Secondary);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_ListItem_Secondary_Far", R.style.TextAppearance_Fluid_Speech_ListItem_Secondary_Far);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_MediaController_Caption", R.style.TextAppearance_Fluid_Speech_MediaController_Caption);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Medium", R.style.TextAppearance_Fluid_Speech_Medium);
		// Primary levels 0 to 4 with _Scaling partners, then Primary_Hint. The hint sorts after
		// Primary4_Scaling because '4' comes before '_' in character order. Placement is
		// alphabetical only, and each call carries its own key and id.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary0", R.style.TextAppearance_Fluid_Speech_Primary0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary0_Scaling", R.style.TextAppearance_Fluid_Speech_Primary0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary1", R.style.TextAppearance_Fluid_Speech_Primary1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary1_Scaling", R.style.TextAppearance_Fluid_Speech_Primary1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary2", R.style.TextAppearance_Fluid_Speech_Primary2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary2_Scaling", R.style.TextAppearance_Fluid_Speech_Primary2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary3", R.style.TextAppearance_Fluid_Speech_Primary3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary3_Scaling", R.style.TextAppearance_Fluid_Speech_Primary3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary4", R.style.TextAppearance_Fluid_Speech_Primary4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary4_Scaling", R.style.TextAppearance_Fluid_Speech_Primary4_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Primary_Hint", R.style.TextAppearance_Fluid_Speech_Primary_Hint);
		// Secondary mirrors Primary exactly: five levels with _Scaling partners, followed by one
		// _Hint style without one.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary0", R.style.TextAppearance_Fluid_Speech_Secondary0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary0_Scaling", R.style.TextAppearance_Fluid_Speech_Secondary0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary1", R.style.TextAppearance_Fluid_Speech_Secondary1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary1_Scaling", R.style.TextAppearance_Fluid_Speech_Secondary1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary2", R.style.TextAppearance_Fluid_Speech_Secondary2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary2_Scaling", R.style.TextAppearance_Fluid_Speech_Secondary2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary3", R.style.TextAppearance_Fluid_Speech_Secondary3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary3_Scaling", R.style.TextAppearance_Fluid_Speech_Secondary3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary4", R.style.TextAppearance_Fluid_Speech_Secondary4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary4_Scaling", R.style.TextAppearance_Fluid_Speech_Secondary4_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Secondary_Hint", R.style.TextAppearance_Fluid_Speech_Secondary_Hint);
		// Subbody and Subtitle follow the same five-level pairing; Subtitle here is a different
		// key from the TabletMode Subtitle styles further down.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody0", R.style.TextAppearance_Fluid_Speech_Subbody0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody0_Scaling", R.style.TextAppearance_Fluid_Speech_Subbody0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody1", R.style.TextAppearance_Fluid_Speech_Subbody1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody1_Scaling", R.style.TextAppearance_Fluid_Speech_Subbody1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody2", R.style.TextAppearance_Fluid_Speech_Subbody2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody2_Scaling", R.style.TextAppearance_Fluid_Speech_Subbody2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody3", R.style.TextAppearance_Fluid_Speech_Subbody3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody3_Scaling", R.style.TextAppearance_Fluid_Speech_Subbody3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody4", R.style.TextAppearance_Fluid_Speech_Subbody4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subbody4_Scaling", R.style.TextAppearance_Fluid_Speech_Subbody4_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle0", R.style.TextAppearance_Fluid_Speech_Subtitle0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle0_Scaling", R.style.TextAppearance_Fluid_Speech_Subtitle0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle1", R.style.TextAppearance_Fluid_Speech_Subtitle1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle1_Scaling", R.style.TextAppearance_Fluid_Speech_Subtitle1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle2", R.style.TextAppearance_Fluid_Speech_Subtitle2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle2_Scaling", R.style.TextAppearance_Fluid_Speech_Subtitle2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle3", R.style.TextAppearance_Fluid_Speech_Subtitle3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle3_Scaling", R.style.TextAppearance_Fluid_Speech_Subtitle3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle4", R.style.TextAppearance_Fluid_Speech_Subtitle4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Subtitle4_Scaling", R.style.TextAppearance_Fluid_Speech_Subtitle4_Scaling);
		// The tablet-mode styles start at level 1, not 0. Most families reach only level 2, while
		// Label alone runs to level 4. Every tablet-mode entry still has a _Scaling partner.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Body1", R.style.TextAppearance_Fluid_Speech_TabletMode_Body1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Body1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Body1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Body2", R.style.TextAppearance_Fluid_Speech_TabletMode_Body2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Body2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Body2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Display1", R.style.TextAppearance_Fluid_Speech_TabletMode_Display1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Display1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Display1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Display2", R.style.TextAppearance_Fluid_Speech_TabletMode_Display2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Display2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Display2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Header1", R.style.TextAppearance_Fluid_Speech_TabletMode_Header1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Header1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Header1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Header2", R.style.TextAppearance_Fluid_Speech_TabletMode_Header2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Header2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Header2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label1", R.style.TextAppearance_Fluid_Speech_TabletMode_Label1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Label1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label2", R.style.TextAppearance_Fluid_Speech_TabletMode_Label2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Label2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label3", R.style.TextAppearance_Fluid_Speech_TabletMode_Label3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label3_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Label3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label4", R.style.TextAppearance_Fluid_Speech_TabletMode_Label4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Label4_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Label4_Scaling);
		// Large, List and Subhead tablet-mode families appear only here and have no counterpart in
		// the non-tablet list above.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Large1", R.style.TextAppearance_Fluid_Speech_TabletMode_Large1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Large1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Large1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Large2", R.style.TextAppearance_Fluid_Speech_TabletMode_Large2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Large2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Large2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_List1", R.style.TextAppearance_Fluid_Speech_TabletMode_List1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_List1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_List1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_List2", R.style.TextAppearance_Fluid_Speech_TabletMode_List2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_List2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_List2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subhead1", R.style.TextAppearance_Fluid_Speech_TabletMode_Subhead1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subhead1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Subhead1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subhead2", R.style.TextAppearance_Fluid_Speech_TabletMode_Subhead2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subhead2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Subhead2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subtitle1", R.style.TextAppearance_Fluid_Speech_TabletMode_Subtitle1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subtitle1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Subtitle1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subtitle2", R.style.TextAppearance_Fluid_Speech_TabletMode_Subtitle2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Subtitle2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Subtitle2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Title1", R.style.TextAppearance_Fluid_Speech_TabletMode_Title1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Title1_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Title1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Title2", R.style.TextAppearance_Fluid_Speech_TabletMode_Title2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_TabletMode_Title2_Scaling", R.style.TextAppearance_Fluid_Speech_TabletMode_Title2_Scaling);
		// Thin is the last stand-alone weight style. It sorts between the TabletMode entries and
		// the Title family.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Thin", R.style.TextAppearance_Fluid_Speech_Thin);
		// Title levels 0 to 4 with _Scaling partners close the text appearance styles. Template
		// styles start right after them.
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title0", R.style.TextAppearance_Fluid_Speech_Title0);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title0_Scaling", R.style.TextAppearance_Fluid_Speech_Title0_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title1", R.style.TextAppearance_Fluid_Speech_Title1);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title1_Scaling", R.style.TextAppearance_Fluid_Speech_Title1_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title2", R.style.TextAppearance_Fluid_Speech_Title2);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title2_Scaling", R.style.TextAppearance_Fluid_Speech_Title2_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title3", R.style.TextAppearance_Fluid_Speech_Title3);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title3_Scaling", R.style.TextAppearance_Fluid_Speech_Title3_Scaling);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title4", R.style.TextAppearance_Fluid_Speech_Title4);
		viewFactory.putStyle("TextAppearance_Fluid_Speech_Title4_Scaling", R.style.TextAppearance_Fluid_Speech_Title4_Scaling);
		// List item template styles come next, keyed the same way. Name suffixes such as _Far,
		// _Horizontal, _Scalable, _Inverted, _InsetLeft, Single and Double mark variants, and each
		// variant is a separate key that must be handed over by its own call.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem", R.style.Template_Fluid_Speech_ListItem);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container", R.style.Template_Fluid_Speech_ListItem_Container);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Far", R.style.Template_Fluid_Speech_ListItem_Container_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Horizontal", R.style.Template_Fluid_Speech_ListItem_Container_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Ordinal", R.style.Template_Fluid_Speech_ListItem_Container_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable", R.style.Template_Fluid_Speech_ListItem_Container_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Double", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Double);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Double_Ordinal", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Double_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Double_Secondary", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Double_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Double_Secondary_Ordinal", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Double_Secondary_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Single", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Single);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Single_Ordinal", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Single_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Single_Secondary", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Single_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Container_Scalable_Single_Secondary_Ordinal", R.style.Template_Fluid_Speech_ListItem_Container_Scalable_Single_Secondary_Ordinal);
		// Embedded templates correspond by name to the f_list_item_embedded layout handed over in
		// the sixth block. Nothing in these calls ties a style to a layout; the link exists only
		// in the names.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Embedded", R.style.Template_Fluid_Speech_ListItem_Embedded);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Embedded_Container", R.style.Template_Fluid_Speech_ListItem_Embedded_Container);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Embedded_Text", R.style.Template_Fluid_Speech_ListItem_Embedded_Text);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Icon", R.style.Template_Fluid_Speech_ListItem_Icon);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Icon_02_Far", R.style.Template_Fluid_Speech_ListItem_Icon_02_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Icon_Far", R.style.Template_Fluid_Speech_ListItem_Icon_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Icon_Horizontal", R.style.Template_Fluid_Speech_ListItem_Icon_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Image", R.style.Template_Fluid_Speech_ListItem_Image);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Image_Scalable", R.style.Template_Fluid_Speech_ListItem_Image_Scalable);
		// Ordinal, OrdinalAligner and OrdinalShadow templates correspond by name to the f_ordinal,
		// ordinal_aligner and f_ordinal_shadow ids, but they are separate keys paired with R.style
		// ids.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Ordinal", R.style.Template_Fluid_Speech_ListItem_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_OrdinalAligner", R.style.Template_Fluid_Speech_ListItem_OrdinalAligner);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_OrdinalAligner_Secondary", R.style.Template_Fluid_Speech_ListItem_OrdinalAligner_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_OrdinalShadow", R.style.Template_Fluid_Speech_ListItem_OrdinalShadow);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_OrdinalShadow_Scalable", R.style.Template_Fluid_Speech_ListItem_OrdinalShadow_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Ordinal_02_Far", R.style.Template_Fluid_Speech_ListItem_Ordinal_02_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Ordinal_Far", R.style.Template_Fluid_Speech_ListItem_Ordinal_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Ordinal_Horizontal", R.style.Template_Fluid_Speech_ListItem_Ordinal_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Ordinal_Scalable", R.style.Template_Fluid_Speech_ListItem_Ordinal_Scalable);
		// The Secondary_TextView family repeats the Primary and Secondary text variants, including
		// _Scalable, _Scalable_Double and _Inverted forms, under a list item secondary prefix.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Primary", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Primary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Inverted", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Inverted);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable_Double", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable_Double);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable_Inverted", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Primary_Scalable_Inverted);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Inverted", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Inverted);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable_Double", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable_Double);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable_Inverted", R.style.Template_Fluid_Speech_ListItem_Secondary_TextView_Secondary_Scalable_Inverted);
		// Space templates: a base plus Icon, Image, Ordinal and Tertiary variants. They match by
		// name the Space-typed spacer ids of the first block.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Space", R.style.Template_Fluid_Speech_ListItem_Space);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Space_Icon", R.style.Template_Fluid_Speech_ListItem_Space_Icon);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Space_Image", R.style.Template_Fluid_Speech_ListItem_Space_Image);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Space_Ordinal", R.style.Template_Fluid_Speech_ListItem_Space_Ordinal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_Space_Tertiary", R.style.Template_Fluid_Speech_ListItem_Space_Tertiary);
		// The TextView templates cover Primary, Secondary, Single and Tertiary text. Most have
		// _Far, _Horizontal, _InsetLeft or _Scalable variants, each handed over under its own key.
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView", R.style.Template_Fluid_Speech_ListItem_TextView);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary", R.style.Template_Fluid_Speech_ListItem_TextView_Primary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_Horizontal", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_InsetLeft", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_InsetLeft);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_InsetLeft_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_InsetLeft_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_Scalable", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_Scalable_Double", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_Scalable_Double);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Primary_Scalable_Inverted", R.style.Template_Fluid_Speech_ListItem_TextView_Primary_Scalable_Inverted);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_Horizontal", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_InsetLeft", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_InsetLeft);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_InsetLeft_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_InsetLeft_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable_Double", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable_Double);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable_Inverted", R.style.Template_Fluid_Speech_ListItem_TextView_Secondary_Scalable_Inverted);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Single", R.style.Template_Fluid_Speech_ListItem_TextView_Single);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Single_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Single_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Single_InsetLeft", R.style.Template_Fluid_Speech_ListItem_TextView_Single_InsetLeft);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Single_InsetLeft_Far", R.style.Template_Fluid_Speech_ListItem_TextView_Single_InsetLeft_Far);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Tertiary", R.style.Template_Fluid_Speech_ListItem_TextView_Tertiary);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Tertiary_Horizontal", R.style.Template_Fluid_Speech_ListItem_TextView_Tertiary_Horizontal);
		viewFactory.putStyle("Template_Fluid_Speech_ListItem_TextView_Tertiary_Scalable", R.style.Template_Fluid_Speech_ListItem_TextView_Tertiary_Scalable);
		// Header templates follow: containers, icons, dividers, interpuncts, link and navigation
		// buttons, then a _Scalable family and text variants. Each name is its own key.
		viewFactory.putStyle("Template_Fluid_Speech_Header", R.style.Template_Fluid_Speech_Header);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Container", R.style.Template_Fluid_Speech_Header_Container);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Container_ThreeLines", R.style.Template_Fluid_Speech_Header_Container_ThreeLines);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Container_TwoLines", R.style.Template_Fluid_Speech_Header_Container_TwoLines);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Container_WithIcon", R.style.Template_Fluid_Speech_Header_Container_WithIcon);
		viewFactory.putStyle("Template_Fluid_Speech_Header_DividerHorizontal", R.style.Template_Fluid_Speech_Header_DividerHorizontal);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Icon", R.style.Template_Fluid_Speech_Header_Icon);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Icon_06", R.style.Template_Fluid_Speech_Header_Icon_06);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Icon_Placeholder_Text", R.style.Template_Fluid_Speech_Header_Icon_Placeholder_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Interpunct", R.style.Template_Fluid_Speech_Header_Interpunct);
		viewFactory.putStyle("Template_Fluid_Speech_Header_InterpunctAppearance", R.style.Template_Fluid_Speech_Header_InterpunctAppearance);
		viewFactory.putStyle("Template_Fluid_Speech_Header_LinkButton", R.style.Template_Fluid_Speech_Header_LinkButton);
		viewFactory.putStyle("Template_Fluid_Speech_Header_NavigationButton", R.style.Template_Fluid_Speech_Header_NavigationButton);
		viewFactory.putStyle("Template_Fluid_Speech_Header_NavigationButtonBackground", R.style.Template_Fluid_Speech_Header_NavigationButtonBackground);
		viewFactory.putStyle("Template_Fluid_Speech_Header_NavigationButton_HighContrast", R.style.Template_Fluid_Speech_Header_NavigationButton_HighContrast);
		// The Header_Scalable templates mirror most of the plain header templates under a
		// _Scalable infix. Variants named One, Two and Three and their Text_Title and
		// Text_Subtitle forms are added separately.
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable", R.style.Template_Fluid_Speech_Header_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Container", R.style.Template_Fluid_Speech_Header_Scalable_Container);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Container_One", R.style.Template_Fluid_Speech_Header_Scalable_Container_One);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Container_Three", R.style.Template_Fluid_Speech_Header_Scalable_Container_Three);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Container_ThreeLinesLink", R.style.Template_Fluid_Speech_Header_Scalable_Container_ThreeLinesLink);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Container_Two", R.style.Template_Fluid_Speech_Header_Scalable_Container_Two);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_DividerHorizontal", R.style.Template_Fluid_Speech_Header_Scalable_DividerHorizontal);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Icon", R.style.Template_Fluid_Speech_Header_Scalable_Icon);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Interpunct", R.style.Template_Fluid_Speech_Header_Scalable_Interpunct);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_LinkButton", R.style.Template_Fluid_Speech_Header_Scalable_LinkButton);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_NavigationButton", R.style.Template_Fluid_Speech_Header_Scalable_NavigationButton);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Space", R.style.Template_Fluid_Speech_Header_Scalable_Space);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Space_Subtitle", R.style.Template_Fluid_Speech_Header_Scalable_Space_Subtitle);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Space_Title", R.style.Template_Fluid_Speech_Header_Scalable_Space_Title);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text", R.style.Template_Fluid_Speech_Header_Scalable_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Icon_Placeholder_Text", R.style.Template_Fluid_Speech_Header_Scalable_Text_Icon_Placeholder_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Subtitle", R.style.Template_Fluid_Speech_Header_Scalable_Text_Subtitle);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Subtitle_Three", R.style.Template_Fluid_Speech_Header_Scalable_Text_Subtitle_Three);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Subtitle_Two", R.style.Template_Fluid_Speech_Header_Scalable_Text_Subtitle_Two);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Tertiary", R.style.Template_Fluid_Speech_Header_Scalable_Text_Tertiary);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Title", R.style.Template_Fluid_Speech_Header_Scalable_Text_Title);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Title_One", R.style.Template_Fluid_Speech_Header_Scalable_Text_Title_One);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Title_Three", R.style.Template_Fluid_Speech_Header_Scalable_Text_Title_Three);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Scalable_Text_Title_Two", R.style.Template_Fluid_Speech_Header_Scalable_Text_Title_Two);
		// Header_Text templates include _06 and _HighContrast forms that have no _Scalable
		// counterpart in this list.
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text", R.style.Template_Fluid_Speech_Header_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Header_TextAppearance", R.style.Template_Fluid_Speech_Header_TextAppearance);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Divider", R.style.Template_Fluid_Speech_Header_Text_Divider);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Secondary", R.style.Template_Fluid_Speech_Header_Text_Secondary);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Subtitle1", R.style.Template_Fluid_Speech_Header_Text_Subtitle1);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Subtitle2", R.style.Template_Fluid_Speech_Header_Text_Subtitle2);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Tertiary", R.style.Template_Fluid_Speech_Header_Text_Tertiary);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Title", R.style.Template_Fluid_Speech_Header_Text_Title);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Title_06", R.style.Template_Fluid_Speech_Header_Text_Title_06);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Title_Accent", R.style.Template_Fluid_Speech_Header_Text_Title_Accent);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Title_HighContrast", R.style.Template_Fluid_Speech_Header_Text_Title_HighContrast);
		viewFactory.putStyle("Template_Fluid_Speech_Header_Text_Title_MaxWidth", R.style.Template_Fluid_Speech_Header_Text_Title_MaxWidth);
		// Hint templates: container, scalable container and text variants by position. Plain and
		// Scalable text cover bottom center, left and right plus top, and only the plain list has
		// top center, top left and top right.
		viewFactory.putStyle("Template_Fluid_Speech_Hint", R.style.Template_Fluid_Speech_Hint);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Container", R.style.Template_Fluid_Speech_Hint_Container);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Container_Media", R.style.Template_Fluid_Speech_Hint_Container_Media);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable", R.style.Template_Fluid_Speech_Hint_Scalable);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Container", R.style.Template_Fluid_Speech_Hint_Scalable_Container);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text", R.style.Template_Fluid_Speech_Hint_Scalable_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text_Bottom", R.style.Template_Fluid_Speech_Hint_Scalable_Text_Bottom);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Center", R.style.Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Center);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Left", R.style.Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Left);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Right", R.style.Template_Fluid_Speech_Hint_Scalable_Text_Bottom_Right);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Scalable_Text_Top", R.style.Template_Fluid_Speech_Hint_Scalable_Text_Top);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text", R.style.Template_Fluid_Speech_Hint_Text);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Bottom", R.style.Template_Fluid_Speech_Hint_Text_Bottom);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Bottom_Center", R.style.Template_Fluid_Speech_Hint_Text_Bottom_Center);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Bottom_Left", R.style.Template_Fluid_Speech_Hint_Text_Bottom_Left);
		// Bottom_Left_05 is the only hint text template with a number suffix. It matches by name
		// the f_hint_speech_05 layout added in the sixth block.
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Bottom_Left_05", R.style.Template_Fluid_Speech_Hint_Text_Bottom_Left_05);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Bottom_Right", R.style.Template_Fluid_Speech_Hint_Text_Bottom_Right);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Top", R.style.Template_Fluid_Speech_Hint_Text_Top);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Top_Center", R.style.Template_Fluid_Speech_Hint_Text_Top_Center);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Top_Left", R.style.Template_Fluid_Speech_Hint_Text_Top_Left);
		viewFactory.putStyle("Template_Fluid_Speech_Hint_Text_Top_Right", R.style.Template_Fluid_Speech_Hint_Text_Top_Right);
		// The two widget button styles end the putStyle calls. The attribute table separately
		// lists buttonStyle and buttonStyleSmall, but these calls do not tie the two together.
		viewFactory.putStyle("Widget_Fluid_Button", R.style.Widget_Fluid_Button);
		viewFactory.putStyle("Widget_Fluid_Button_Small", R.style.Widget_Fluid_Button_Small);

		// Drawables go through put rather than a named putX method, and their keys start with "@",
		// which none of the id, layout or style keys do. For example, "@f_badge_ordinal" is handed
		// over paired with R.drawable.f_badge_ordinal, and "f_badge_ordinal" without the sign is
		// not.
		viewFactory.put("@f_badge_ordinal", R.drawable.f_badge_ordinal);
		// Thirty-five provider icon drawables follow in alphabetical order of key. Each key is "@"
		// plus the R.drawable field name. Adding a provider icon means adding its drawable
		// resource and one put call with the matching "@" key.
		viewFactory.put("@f_ic_provider_all_recipes", R.drawable.f_ic_provider_all_recipes);
		viewFactory.put("@f_ic_provider_amazon", R.drawable.f_ic_provider_amazon);
		viewFactory.put("@f_ic_provider_amazon_music", R.drawable.f_ic_provider_amazon_music);
		viewFactory.put("@f_ic_provider_amazon_video", R.drawable.f_ic_provider_amazon_video);
		viewFactory.put("@f_ic_provider_apple_music", R.drawable.f_ic_provider_apple_music);
		viewFactory.put("@f_ic_provider_associated_press", R.drawable.f_ic_provider_associated_press);
		viewFactory.put("@f_ic_provider_audible", R.drawable.f_ic_provider_audible);
		viewFactory.put("@f_ic_provider_bing", R.drawable.f_ic_provider_bing);
		viewFactory.put("@f_ic_provider_deezer", R.drawable.f_ic_provider_deezer);
		viewFactory.put("@f_ic_provider_dhits", R.drawable.f_ic_provider_dhits);
		viewFactory.put("@f_ic_provider_gaana", R.drawable.f_ic_provider_gaana);
		viewFactory.put("@f_ic_provider_gimme_radio", R.drawable.f_ic_provider_gimme_radio);
		viewFactory.put("@f_ic_provider_hit_network", R.drawable.f_ic_provider_hit_network);
		viewFactory.put("@f_ic_provider_hotpepper", R.drawable.f_ic_provider_hotpepper);
		viewFactory.put("@f_ic_provider_iheart_radio", R.drawable.f_ic_provider_iheart_radio);
		viewFactory.put("@f_ic_provider_imdb", R.drawable.f_ic_provider_imdb);
		viewFactory.put("@f_ic_provider_justdial", R.drawable.f_ic_provider_justdial);
		viewFactory.put("@f_ic_provider_kindle", R.drawable.f_ic_provider_kindle);
		viewFactory.put("@f_ic_provider_pandora", R.drawable.f_ic_provider_pandora);
		viewFactory.put("@f_ic_provider_prime", R.drawable.f_ic_provider_prime);
		viewFactory.put("@f_ic_provider_prime_photos", R.drawable.f_ic_provider_prime_photos);
		viewFactory.put("@f_ic_provider_prime_video", R.drawable.f_ic_provider_prime_video);
		// Two neighbouring video icon keys differ only by a trailing "s". Both are handed over as
		// distinct keys with distinct drawable ids, so the exact spelling decides which one a
		// caller gets.
		viewFactory.put("@f_ic_provider_prime_videos", R.drawable.f_ic_provider_prime_videos);
		viewFactory.put("@f_ic_provider_saavn", R.drawable.f_ic_provider_saavn);
		viewFactory.put("@f_ic_provider_sirius", R.drawable.f_ic_provider_sirius);
		viewFactory.put("@f_ic_provider_skype", R.drawable.f_ic_provider_skype);
		viewFactory.put("@f_ic_provider_spotify", R.drawable.f_ic_provider_spotify);
		viewFactory.put("@f_ic_provider_triple_m", R.drawable.f_ic_provider_triple_m);
		viewFactory.put("@f_ic_provider_tunein", R.drawable.f_ic_provider_tunein);
		viewFactory.put("@f_ic_provider_uta_pass", R.drawable.f_ic_provider_uta_pass);
		viewFactory.put("@f_ic_provider_vodafone", R.drawable.f_ic_provider_vodafone);
		viewFactory.put("@f_ic_provider_yelp", R.drawable.f_ic_provider_yelp);
		// This key adds a _small suffix to the key just above it. It is a separate drawable
		// resource paired with its own id, not a scaled form derived from the other.
		viewFactory.put("@f_ic_provider_yelp_small", R.drawable.f_ic_provider_yelp_small);
		viewFactory.put("@f_ic_provider_you_tube", R.drawable.f_ic_provider_you_tube);
		// The last call in initialize. The method returns nothing, so a caller learns of a failed
		// step only through an exception thrown by one of the factory calls.
		viewFactory.put("@f_ic_provider_zomato", R.drawable.f_ic_provider_zomato);
	}
	
}
