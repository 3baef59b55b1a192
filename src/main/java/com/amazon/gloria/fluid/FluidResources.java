package com.amazon.gloria.fluid;

import com.amazon.gloria.knight.R;
import com.amazon.gloria.resources.AttributeType;

// Three parallel tables describing theme attributes: their resource IDs, their value types, and their names.
public class FluidResources
{
    //Fluid attribute ids
    private final static int[] attrArray = { R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless, R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.f_listDividerFullWidth, R.attr.borderlessButtonStyle, R.attr.buttonStyle, R.attr.buttonStyleSmall, R.attr.f_purchaseButtonStyle, R.attr.f_videoButtonStyle, R.attr.f_primeButtonStyle, R.attr.f_outlineButtonStyle, R.attr.f_purchaseOutlineButtonStyle, R.attr.f_videoOutlineButtonStyle, R.attr.f_primeOutlineButtonStyle, R.attr.f_borderlessColoredButtonStyle, R.attr.listPreferredItemHeight, R.attr.listPreferredItemHeightSmall, R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemPaddingLeft, R.attr.listPreferredItemPaddingRight, android.R.attr.textColorLink, android.R.attr.textColorLinkInverse, android.R.attr.textColorPrimary, android.R.attr.textColorPrimaryInverse, android.R.attr.textColorSecondary, android.R.attr.textColorSecondaryInverse, android.R.attr.textColorHint, android.R.attr.textColorHintInverse, android.R.attr.colorForeground, android.R.attr.colorForegroundInverse, android.R.attr.colorBackground, android.R.attr.colorPrimary, android.R.attr.colorAccent, android.R.attr.colorControlNormal, android.R.attr.colorControlActivated, android.R.attr.colorButtonNormal, android.R.attr.textColorTertiary, android.R.attr.textAppearanceSmall, android.R.attr.textAppearanceSmallInverse, android.R.attr.textAppearanceMedium, android.R.attr.textAppearanceMediumInverse, android.R.attr.textAppearanceLarge, android.R.attr.textAppearanceLargeInverse, android.R.attr.textAppearanceListItem, android.R.attr.textAppearanceListItemSmall, android.R.attr.textAppearanceListItemSecondary, R.attr.isLightTheme, R.attr.f_colorPrimaryTextSpeechList, R.attr.f_colorSecondaryTextSpeechList, R.attr.f_colorListItemOrdinalText, R.attr.f_colorHintText, R.attr.f_tintImageSpeechList };


    /**
     * Entry i of this table gives the value type of attrArray[i], so the three tables must stay
     * the same length (53 entries) and in the same order. Any attribute that is added, removed or
     * moved must change at the same index in all three. Otherwise an attribute is paired with the
     * wrong type or name, and the index runs past the end of the shorter table. The current layout
     * is: 0–15 resource IDs, 16–20 dimensions, 21–37 colors, 38–46 resource IDs (the text
     * appearances), 47 the boolean isLightTheme, and 48–52 color state lists.
     */
    private final static AttributeType[] typeArray = { AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.DIMENSION, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.COLOR, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.RESOURCE_ID, AttributeType.BOOLEAN, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST, AttributeType.COLOR_STATE_LIST };

    /**
     * Each name is the bare attribute identifier at the same index as in attrArray, with no
     * package prefix. As a result, "textColorPrimary" (from android.R) and "buttonStyle" (from the
     * app's R) look the same here, and only attrArray records which namespace an entry comes from.
     */
    private final static String[] nameArray = { "selectableItemBackground", "selectableItemBackgroundBorderless", "dividerHorizontal", "dividerVertical", "f_listDividerFullWidth", "borderlessButtonStyle", "buttonStyle", "buttonStyleSmall", "f_purchaseButtonStyle", "f_videoButtonStyle", "f_primeButtonStyle", "f_outlineButtonStyle", "f_purchaseOutlineButtonStyle", "f_videoOutlineButtonStyle", "f_primeOutlineButtonStyle", "f_borderlessColoredButtonStyle", "listPreferredItemHeight", "listPreferredItemHeightSmall", "listPreferredItemHeightLarge", "listPreferredItemPaddingLeft", "listPreferredItemPaddingRight", "textColorLink", "textColorLinkInverse", "textColorPrimary", "textColorPrimaryInverse", "textColorSecondary", "textColorSecondaryInverse", "textColorHint", "textColorHintInverse", "colorForeground", "colorForegroundInverse", "colorBackground", "colorPrimary", "colorAccent", "colorControlNormal", "colorControlActivated", "colorButtonNormal", "textColorTertiary", "textAppearanceSmall", "textAppearanceSmallInverse", "textAppearanceMedium", "textAppearanceMediumInverse", "textAppearanceLarge", "textAppearanceLargeInverse", "textAppearanceListItem", "textAppearanceListItemSmall", "textAppearanceListItemSecondary", "isLightTheme", "f_colorPrimaryTextSpeechList", "f_colorSecondaryTextSpeechList", "f_colorListItemOrdinalText", "f_colorHintText", "f_tintImageSpeechList" };

}
