package com.amazon.tv.leanback;

public final class R
{

    public R()
    {
    }

    public static final class transition
    {

        public static final int lb_browse_enter_transition = 2131165184;
        public static final int lb_browse_entrance_transition;
        public static final int lb_browse_headers_in;
        public static final int lb_browse_headers_out;
        public static final int lb_browse_return_transition = 2131165188;
        public static final int lb_details_enter_transition;
        public static final int lb_details_return_transition = 2131165190;
        public static final int lb_enter_transition = 2131165191;
        public static final int lb_return_transition = 2131165192;
        public static final int lb_shared_element_enter_transition = 2131165193;
        public static final int lb_shared_element_return_transition = 2131165194;
        public static final int lb_title_in;
        public static final int lb_title_out;

        static 
        {
            lb_browse_headers_in = 2131165186;
            lb_browse_headers_out = 2131165187;
            lb_details_enter_transition = 2131165189;
            lb_browse_entrance_transition = 2131165185;
            lb_title_in = 2131165195;
            lb_title_out = 2131165196;
        }
    }

    public static final class style
    {

        public static final int TextAppearance_Leanback = 2131625119;
        public static final int TextAppearance_LeanbackBase = 2131624543;
        public static final int TextAppearance_Leanback_DetailsActionButton = 2131625120;
        public static final int TextAppearance_Leanback_DetailsDescriptionBody = 2131625121;
        public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131625122;
        public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 2131625123;
        public static final int TextAppearance_Leanback_ErrorMessage = 2131625124;
        public static final int TextAppearance_Leanback_Header = 2131625125;
        public static final int TextAppearance_Leanback_PlaybackControlLabel = 2131625126;
        public static final int TextAppearance_Leanback_PlaybackControlsTime = 2131625127;
        public static final int TextAppearance_Leanback_Row_Header = 2131625128;
        public static final int TextAppearance_Leanback_Row_HoverCardDescription = 2131625129;
        public static final int TextAppearance_Leanback_Row_HoverCardTitle = 2131625130;
        public static final int TextAppearance_Leanback_SearchTextEdit;
        public static final int TextAppearance_Leanback_Title = 2131625132;
        public static final int Theme_Leanback = 2131625163;
        public static final int Theme_LeanbackBase = 2131624166;
        public static final int Theme_Leanback_Browse = 2131625164;
        public static final int Theme_Leanback_Details = 2131625165;
        public static final int Theme_Leanback_Details_NoSharedElementTransition = 2131625166;
        public static final int Theme_Leanback_GuidedStep = 2131625167;
        public static final int Widget_Leanback = 2131625553;
        public static final int Widget_LeanbackBase = 2131624697;
        public static final int Widget_Leanback_BaseCardViewStyle = 2131625554;
        public static final int Widget_Leanback_DetailsActionButtonStyle = 2131625555;
        public static final int Widget_Leanback_DetailsActionButtonStyleBase = 2131624696;
        public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 2131625556;
        public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131625557;
        public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 2131625558;
        public static final int Widget_Leanback_ErrorMessageStyle = 2131625559;
        public static final int Widget_Leanback_GridItems = 2131625560;
        public static final int Widget_Leanback_GridItems_VerticalGridView = 2131625561;
        public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 2131625562;
        public static final int Widget_Leanback_GuidanceContainerStyle = 2131625563;
        public static final int Widget_Leanback_GuidanceDescriptionStyle = 2131625564;
        public static final int Widget_Leanback_GuidanceIconStyle = 2131625565;
        public static final int Widget_Leanback_GuidanceTitleStyle = 2131625566;
        public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131625567;
        public static final int Widget_Leanback_GuidedActionItemChevronStyle = 2131625568;
        public static final int Widget_Leanback_GuidedActionItemContainerStyle = 2131625569;
        public static final int Widget_Leanback_GuidedActionItemContentStyle = 2131625570;
        public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131625571;
        public static final int Widget_Leanback_GuidedActionItemIconStyle = 2131625572;
        public static final int Widget_Leanback_GuidedActionItemTitleStyle = 2131625573;
        public static final int Widget_Leanback_GuidedActionsContainerStyle = 2131625574;
        public static final int Widget_Leanback_GuidedActionsListStyle = 2131625575;
        public static final int Widget_Leanback_GuidedActionsSelectorStyle = 2131625576;
        public static final int Widget_Leanback_Header = 2131625577;
        public static final int Widget_Leanback_Headers = 2131625578;
        public static final int Widget_Leanback_Headers_VerticalGridView = 2131625579;
        public static final int Widget_Leanback_ImageCardViewStyle = 2131625580;
        public static final int Widget_Leanback_PlaybackControlLabelStyle = 2131625581;
        public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131625582;
        public static final int Widget_Leanback_PlaybackControlsButtonStyle = 2131625583;
        public static final int Widget_Leanback_PlaybackControlsTimeStyle = 2131625584;
        public static final int Widget_Leanback_Row = 2131625585;
        public static final int Widget_Leanback_Row_Header = 2131625586;
        public static final int Widget_Leanback_Row_HeaderDock;
        public static final int Widget_Leanback_Row_HorizontalGridView = 2131625588;
        public static final int Widget_Leanback_Row_HoverCardDescription = 2131625589;
        public static final int Widget_Leanback_Row_HoverCardTitle = 2131625590;
        public static final int Widget_Leanback_Rows = 2131625591;
        public static final int Widget_Leanback_Rows_VerticalGridView = 2131625592;
        public static final int Widget_Leanback_SearchOrbViewStyle = 2131625593;
        public static final int Widget_Leanback_Title = 2131625594;
        public static final int Widget_Leanback_TitleView = 2131625597;
        public static final int Widget_Leanback_Title_Icon = 2131625595;
        public static final int Widget_Leanback_Title_Text = 2131625596;

        static 
        {
            TextAppearance_Leanback_SearchTextEdit = 2131625131;
            Widget_Leanback_Row_HeaderDock = 2131625587;
        }
    }

    public static final class styleable
    {

        public static final int LeanbackGuidedStepTheme[] = {
            2130772479, 2130772480, 2130772481, 2130772482, 2130772483, 2130772484, 2130772485, 2130772486, 2130772487, 2130772488, 
            2130772489, 2130772490, 2130772491, 2130772492, 2130772493, 2130772494, 2130772495, 2130772496, 2130772497, 2130772498, 
            2130772499, 2130772500, 2130772501, 2130772502, 2130772503, 2130772504, 2130772505, 2130772506, 2130772507, 2130772508, 
            2130772509, 2130772510, 2130772511, 2130772512, 2130772513, 2130772514, 2130772515
        };
        public static final int LeanbackGuidedStepTheme_guidanceBreadcrumbStyle = 10;
        public static final int LeanbackGuidedStepTheme_guidanceContainerStyle = 7;
        public static final int LeanbackGuidedStepTheme_guidanceDescriptionStyle = 9;
        public static final int LeanbackGuidedStepTheme_guidanceEntryAnimation = 6;
        public static final int LeanbackGuidedStepTheme_guidanceIconStyle = 11;
        public static final int LeanbackGuidedStepTheme_guidanceTitleStyle = 8;
        public static final int LeanbackGuidedStepTheme_guidedActionCheckedAnimation = 25;
        public static final int LeanbackGuidedStepTheme_guidedActionContentWidth = 31;
        public static final int LeanbackGuidedStepTheme_guidedActionContentWidthNoIcon = 32;
        public static final int LeanbackGuidedStepTheme_guidedActionDescriptionMinLines = 35;
        public static final int LeanbackGuidedStepTheme_guidedActionDisabledChevronAlpha = 30;
        public static final int LeanbackGuidedStepTheme_guidedActionEnabledChevronAlpha = 29;
        public static final int LeanbackGuidedStepTheme_guidedActionItemCheckmarkStyle = 19;
        public static final int LeanbackGuidedStepTheme_guidedActionItemChevronStyle = 24;
        public static final int LeanbackGuidedStepTheme_guidedActionItemContainerStyle = 18;
        public static final int LeanbackGuidedStepTheme_guidedActionItemContentStyle = 21;
        public static final int LeanbackGuidedStepTheme_guidedActionItemDescriptionStyle = 23;
        public static final int LeanbackGuidedStepTheme_guidedActionItemIconStyle = 20;
        public static final int LeanbackGuidedStepTheme_guidedActionItemTitleStyle = 22;
        public static final int LeanbackGuidedStepTheme_guidedActionPressedAnimation = 27;
        public static final int LeanbackGuidedStepTheme_guidedActionTitleMaxLines = 34;
        public static final int LeanbackGuidedStepTheme_guidedActionTitleMinLines = 33;
        public static final int LeanbackGuidedStepTheme_guidedActionUncheckedAnimation = 26;
        public static final int LeanbackGuidedStepTheme_guidedActionUnpressedAnimation = 28;
        public static final int LeanbackGuidedStepTheme_guidedActionVerticalPadding = 36;
        public static final int LeanbackGuidedStepTheme_guidedActionsContainerStyle = 15;
        public static final int LeanbackGuidedStepTheme_guidedActionsEntryAnimation = 12;
        public static final int LeanbackGuidedStepTheme_guidedActionsListStyle = 17;
        public static final int LeanbackGuidedStepTheme_guidedActionsSelectorHideAnimation = 14;
        public static final int LeanbackGuidedStepTheme_guidedActionsSelectorShowAnimation = 13;
        public static final int LeanbackGuidedStepTheme_guidedActionsSelectorStyle = 16;
        public static final int LeanbackGuidedStepTheme_guidedStepEntryAnimation = 2;
        public static final int LeanbackGuidedStepTheme_guidedStepExitAnimation = 3;
        public static final int LeanbackGuidedStepTheme_guidedStepReentryAnimation = 4;
        public static final int LeanbackGuidedStepTheme_guidedStepReturnAnimation = 5;
        public static final int LeanbackGuidedStepTheme_guidedStepTheme = 0;
        public static final int LeanbackGuidedStepTheme_guidedStepThemeFlag = 1;
        public static final int LeanbackTheme[] = {
            2130772516, 2130772517, 2130772518, 2130772519, 2130772520, 2130772521, 2130772522, 2130772523, 2130772524, 2130772525, 
            2130772526, 2130772527, 2130772528, 2130772529, 2130772530, 2130772531, 2130772532, 2130772533, 2130772534, 2130772535, 
            2130772536, 2130772537, 2130772538, 2130772539, 2130772540, 2130772541, 2130772542, 2130772543, 2130772544, 2130772545, 
            2130772546, 2130772547, 2130772548, 2130772549, 2130772550, 2130772551, 2130772552, 2130772553, 2130772554, 2130772555, 
            2130772556, 2130772557, 2130772558, 2130772559, 2130772560
        };
        public static final int LeanbackTheme_baseCardViewStyle = 23;
        public static final int LeanbackTheme_browsePaddingBottom = 3;
        public static final int LeanbackTheme_browsePaddingEnd = 1;
        public static final int LeanbackTheme_browsePaddingStart = 0;
        public static final int LeanbackTheme_browsePaddingTop = 2;
        public static final int LeanbackTheme_browseRowsFadingEdgeLength;
        public static final int LeanbackTheme_browseRowsMarginStart;
        public static final int LeanbackTheme_browseRowsMarginTop;
        public static final int LeanbackTheme_browseTitleIconStyle = 8;
        public static final int LeanbackTheme_browseTitleTextStyle = 7;
        public static final int LeanbackTheme_browseTitleViewStyle = 9;
        public static final int LeanbackTheme_defaultBrandColor = 34;
        public static final int LeanbackTheme_defaultSearchBrightColor = 36;
        public static final int LeanbackTheme_defaultSearchColor = 35;
        public static final int LeanbackTheme_defaultSearchIcon = 38;
        public static final int LeanbackTheme_detailsActionButtonStyle = 28;
        public static final int LeanbackTheme_detailsDescriptionBodyStyle = 27;
        public static final int LeanbackTheme_detailsDescriptionSubtitleStyle = 26;
        public static final int LeanbackTheme_detailsDescriptionTitleStyle = 25;
        public static final int LeanbackTheme_errorMessageStyle = 33;
        public static final int LeanbackTheme_headerStyle = 11;
        public static final int LeanbackTheme_headersVerticalGridStyle = 10;
        public static final int LeanbackTheme_imageCardViewStyle = 24;
        public static final int LeanbackTheme_itemsVerticalGridStyle = 32;
        public static final int LeanbackTheme_overlayDimActiveLevel;
        public static final int LeanbackTheme_overlayDimDimmedLevel;
        public static final int LeanbackTheme_overlayDimMaskColor;
        public static final int LeanbackTheme_playbackControlButtonLabelStyle = 30;
        public static final int LeanbackTheme_playbackControlsActionIcons = 41;
        public static final int LeanbackTheme_playbackControlsButtonStyle = 29;
        public static final int LeanbackTheme_playbackControlsIconHighlightColor = 40;
        public static final int LeanbackTheme_playbackControlsTimeStyle = 31;
        public static final int LeanbackTheme_playbackProgressPrimaryColor = 39;
        public static final int LeanbackTheme_rowExpandedSelectedTopPadding = 20;
        public static final int LeanbackTheme_rowHeaderDockStyle = 15;
        public static final int LeanbackTheme_rowHeaderHeightPixels = 18;
        public static final int LeanbackTheme_rowHeaderMarginBottom = 16;
        public static final int LeanbackTheme_rowHeaderMarginTop = 17;
        public static final int LeanbackTheme_rowHeaderStyle = 14;
        public static final int LeanbackTheme_rowHeaderTextStyle = 19;
        public static final int LeanbackTheme_rowHorizontalGridStyle = 13;
        public static final int LeanbackTheme_rowHoverCardDescriptionStyle = 22;
        public static final int LeanbackTheme_rowHoverCardTitleStyle = 21;
        public static final int LeanbackTheme_rowsVerticalGridStyle = 12;
        public static final int LeanbackTheme_searchOrbViewStyle = 37;
        public static final int RecyclerView[] = {
            16842948, 16842993, 2130772631, 2130772632, 2130772633, 2130772634, 2130772635, 2130772636, 2130772637, 2130772638, 
            2130772639
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int lbBaseCardView[] = {
            2130772866, 2130772867, 2130772868, 2130772869, 2130772870, 2130772871
        };
        public static final int lbBaseCardView_Layout[] = {
            2130772872
        };
        public static final int lbBaseCardView_Layout_layout_viewType;
        public static final int lbBaseCardView_activatedAnimationDuration;
        public static final int lbBaseCardView_cardType;
        public static final int lbBaseCardView_extraVisibility;
        public static final int lbBaseCardView_infoVisibility;
        public static final int lbBaseCardView_selectedAnimationDelay;
        public static final int lbBaseCardView_selectedAnimationDuration;
        public static final int lbBaseGridView[] = {
            16842927, 2130772873, 2130772874, 2130772875, 2130772876
        };
        public static final int lbBaseGridView_android_gravity;
        public static final int lbBaseGridView_focusOutEnd;
        public static final int lbBaseGridView_focusOutFront;
        public static final int lbBaseGridView_horizontalMargin;
        public static final int lbBaseGridView_verticalMargin;
        public static final int lbBorderedFrameLayout[] = {
            2130772141
        };
        public static final int lbBorderedFrameLayout_borderStyle;
        public static final int lbBorderedImageView[] = {
            2130772141
        };
        public static final int lbBorderedImageView_borderStyle;
        public static final int lbDenseView[] = {
            2130772877, 2130772878, 2130772879
        };
        public static final int lbDenseView_numRows;
        public static final int lbDenseView_pageSize;
        public static final int lbDenseView_pageWidth;
        public static final int lbHorizontalGridView[] = {
            2130772880, 2130772881, 2130772882, 2130772883
        };
        public static final int lbHorizontalGridView_itemMargin;
        public static final int lbHorizontalGridView_numberOfRows;
        public static final int lbHorizontalGridView_rowHeight;
        public static final int lbHorizontalGridView_windowAlignmentOffset;
        public static final int lbImageCardView[] = {
            2130772884
        };
        public static final int lbImageCardView_infoAreaBackground;
        public static final int lbPlaybackControlsActionIcons[] = {
            2130772885, 2130772886, 2130772887, 2130772888, 2130772889, 2130772890, 2130772891, 2130772892, 2130772893, 2130772894, 
            2130772895, 2130772896, 2130772897, 2130772898, 2130772899
        };
        public static final int lbPlaybackControlsActionIcons_closed_captioning;
        public static final int lbPlaybackControlsActionIcons_fast_forward;
        public static final int lbPlaybackControlsActionIcons_high_quality;
        public static final int lbPlaybackControlsActionIcons_pause;
        public static final int lbPlaybackControlsActionIcons_play;
        public static final int lbPlaybackControlsActionIcons_repeat;
        public static final int lbPlaybackControlsActionIcons_repeat_one;
        public static final int lbPlaybackControlsActionIcons_rewind;
        public static final int lbPlaybackControlsActionIcons_shuffle;
        public static final int lbPlaybackControlsActionIcons_skip_next;
        public static final int lbPlaybackControlsActionIcons_skip_previous;
        public static final int lbPlaybackControlsActionIcons_thumb_down;
        public static final int lbPlaybackControlsActionIcons_thumb_down_outline;
        public static final int lbPlaybackControlsActionIcons_thumb_up;
        public static final int lbPlaybackControlsActionIcons_thumb_up_outline;
        public static final int lbResizingTextView[] = {
            2130772900, 2130772901, 2130772902, 2130772903, 2130772904
        };
        public static final int lbResizingTextView_maintainLineSpacing;
        public static final int lbResizingTextView_resizeTrigger;
        public static final int lbResizingTextView_resizedPaddingAdjustmentBottom;
        public static final int lbResizingTextView_resizedPaddingAdjustmentTop;
        public static final int lbResizingTextView_resizedTextSize;
        public static final int lbSearchOrbView[] = {
            2130772905, 2130772906, 2130772907, 2130772908
        };
        public static final int lbSearchOrbView_searchOrbBrightColor;
        public static final int lbSearchOrbView_searchOrbColor;
        public static final int lbSearchOrbView_searchOrbIcon;
        public static final int lbSearchOrbView_searchOrbIconColor;
        public static final int lbSlide[] = {
            16843073, 16843160, 16843746, 2130772909
        };
        public static final int lbSlide_android_duration;
        public static final int lbSlide_android_interpolator;
        public static final int lbSlide_android_startDelay;
        public static final int lbSlide_lb_slideEdge;
        public static final int lbVerticalGridView[] = {
            2130772910, 2130772911, 2130772912
        };
        public static final int lbVerticalGridView_columnWidth;
        public static final int lbVerticalGridView_numberOfColumns;
        public static final int lbVerticalGridView_rowMargin;

        static 
        {
            LeanbackTheme_browseRowsMarginStart = 4;
            LeanbackTheme_browseRowsMarginTop = 5;
            LeanbackTheme_browseRowsFadingEdgeLength = 6;
            LeanbackTheme_overlayDimActiveLevel = 43;
            LeanbackTheme_overlayDimDimmedLevel = 44;
            LeanbackTheme_overlayDimMaskColor = 42;
            lbBaseCardView_Layout_layout_viewType = 0;
            lbBaseCardView_activatedAnimationDuration = 5;
            lbBaseCardView_cardType = 0;
            lbBaseCardView_extraVisibility = 2;
            lbBaseCardView_infoVisibility = 1;
            lbBaseCardView_selectedAnimationDelay = 3;
            lbBaseCardView_selectedAnimationDuration = 4;
            lbBaseGridView_android_gravity = 0;
            lbBaseGridView_focusOutEnd = 2;
            lbBaseGridView_focusOutFront = 1;
            lbBaseGridView_horizontalMargin = 3;
            lbBaseGridView_verticalMargin = 4;
            lbBorderedFrameLayout_borderStyle = 0;
            lbBorderedImageView_borderStyle = 0;
            lbDenseView_numRows = 1;
            lbDenseView_pageSize = 0;
            lbDenseView_pageWidth = 2;
            lbHorizontalGridView_itemMargin = 3;
            lbHorizontalGridView_numberOfRows = 1;
            lbHorizontalGridView_rowHeight = 0;
            lbHorizontalGridView_windowAlignmentOffset = 2;
            lbImageCardView_infoAreaBackground = 0;
            lbPlaybackControlsActionIcons_closed_captioning = 14;
            lbPlaybackControlsActionIcons_fast_forward = 2;
            lbPlaybackControlsActionIcons_high_quality = 13;
            lbPlaybackControlsActionIcons_pause = 1;
            lbPlaybackControlsActionIcons_play = 0;
            lbPlaybackControlsActionIcons_repeat = 10;
            lbPlaybackControlsActionIcons_repeat_one = 11;
            lbPlaybackControlsActionIcons_rewind = 3;
            lbPlaybackControlsActionIcons_shuffle = 12;
            lbPlaybackControlsActionIcons_skip_next = 4;
            lbPlaybackControlsActionIcons_skip_previous = 5;
            lbPlaybackControlsActionIcons_thumb_down = 9;
            lbPlaybackControlsActionIcons_thumb_down_outline = 8;
            lbPlaybackControlsActionIcons_thumb_up = 7;
            lbPlaybackControlsActionIcons_thumb_up_outline = 6;
            lbResizingTextView_maintainLineSpacing = 2;
            lbResizingTextView_resizeTrigger = 0;
            lbResizingTextView_resizedPaddingAdjustmentBottom = 4;
            lbResizingTextView_resizedPaddingAdjustmentTop = 3;
            lbResizingTextView_resizedTextSize = 1;
            lbSearchOrbView_searchOrbBrightColor = 3;
            lbSearchOrbView_searchOrbColor = 2;
            lbSearchOrbView_searchOrbIcon = 0;
            lbSearchOrbView_searchOrbIconColor = 1;
            lbSlide_android_duration = 1;
            lbSlide_android_interpolator = 0;
            lbSlide_android_startDelay = 2;
            lbSlide_lb_slideEdge = 3;
            lbVerticalGridView_columnWidth = 0;
            lbVerticalGridView_numberOfColumns = 1;
            lbVerticalGridView_rowMargin = 2;
        }
    }

    public static final class string
    {

        public static final int lb_control_display_fast_forward_multiplier;
        public static final int lb_control_display_rewind_multiplier;
        public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131362061;
        public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131362062;
        public static final int lb_guidedactions_item_unselected_description_text_alpha = 2131362063;
        public static final int lb_guidedactions_item_unselected_text_alpha = 2131362064;
        public static final int lb_playback_controls_closed_captioning_disable;
        public static final int lb_playback_controls_closed_captioning_enable;
        public static final int lb_playback_controls_fast_forward;
        public static final int lb_playback_controls_fast_forward_multiplier;
        public static final int lb_playback_controls_high_quality_disable;
        public static final int lb_playback_controls_high_quality_enable;
        public static final int lb_playback_controls_more_actions;
        public static final int lb_playback_controls_pause;
        public static final int lb_playback_controls_play;
        public static final int lb_playback_controls_repeat_all;
        public static final int lb_playback_controls_repeat_none;
        public static final int lb_playback_controls_repeat_one;
        public static final int lb_playback_controls_rewind;
        public static final int lb_playback_controls_rewind_multiplier;
        public static final int lb_playback_controls_shuffle_disable;
        public static final int lb_playback_controls_shuffle_enable;
        public static final int lb_playback_controls_skip_next;
        public static final int lb_playback_controls_skip_previous;
        public static final int lb_playback_controls_thumb_down;
        public static final int lb_playback_controls_thumb_down_outline;
        public static final int lb_playback_controls_thumb_up;
        public static final int lb_playback_controls_thumb_up_outline;
        public static final int lb_search_bar_hint;
        public static final int lb_search_bar_hint_speech;
        public static final int lb_search_bar_hint_with_title;
        public static final int lb_search_bar_hint_with_title_speech;
        public static final int orb_search_action = 2131361813;

        static 
        {
            lb_control_display_fast_forward_multiplier = 2131361954;
            lb_control_display_rewind_multiplier = 2131361955;
            lb_playback_controls_closed_captioning_disable = 2131361956;
            lb_playback_controls_closed_captioning_enable = 2131361957;
            lb_playback_controls_fast_forward = 2131361958;
            lb_playback_controls_fast_forward_multiplier = 2131361959;
            lb_playback_controls_high_quality_disable = 2131361960;
            lb_playback_controls_high_quality_enable = 2131361961;
            lb_playback_controls_more_actions = 2131361962;
            lb_playback_controls_pause = 2131361963;
            lb_playback_controls_play = 2131361964;
            lb_playback_controls_repeat_all = 2131361965;
            lb_playback_controls_repeat_none = 2131361966;
            lb_playback_controls_repeat_one = 2131361967;
            lb_playback_controls_rewind = 2131361968;
            lb_playback_controls_rewind_multiplier = 2131361969;
            lb_playback_controls_shuffle_disable = 2131361970;
            lb_playback_controls_shuffle_enable = 2131361971;
            lb_playback_controls_skip_next = 2131361972;
            lb_playback_controls_skip_previous = 2131361973;
            lb_playback_controls_thumb_down = 2131361974;
            lb_playback_controls_thumb_down_outline = 2131361975;
            lb_playback_controls_thumb_up = 2131361976;
            lb_playback_controls_thumb_up_outline = 2131361977;
            lb_search_bar_hint = 2131361809;
            lb_search_bar_hint_speech = 2131361810;
            lb_search_bar_hint_with_title = 2131361811;
            lb_search_bar_hint_with_title_speech = 2131361812;
        }
    }

    public static final class raw
    {

        public static final int lb_voice_failure;
        public static final int lb_voice_no_input;
        public static final int lb_voice_open;
        public static final int lb_voice_success;

        static 
        {
            lb_voice_failure = 2131296259;
            lb_voice_no_input = 2131296260;
            lb_voice_open = 2131296261;
            lb_voice_success = 2131296262;
        }
    }

    public static final class layout
    {

        public static final int badge_stub = 2130968606;
        public static final int badged_view;
        public static final int gradient_stub = 2130968968;
        public static final int lb_action_1_line;
        public static final int lb_action_2_lines;
        public static final int lb_background_window;
        public static final int lb_browse_fragment;
        public static final int lb_browse_title;
        public static final int lb_card_color_overlay;
        public static final int lb_control_bar;
        public static final int lb_control_button_primary;
        public static final int lb_control_button_secondary;
        public static final int lb_details_description;
        public static final int lb_details_fragment;
        public static final int lb_details_overview;
        public static final int lb_error_fragment;
        public static final int lb_fullwidth_details_overview;
        public static final int lb_fullwidth_details_overview_logo;
        public static final int lb_guidance;
        public static final int lb_guidedactions;
        public static final int lb_guidedactions_item;
        public static final int lb_guidedstep_fragment;
        public static final int lb_header;
        public static final int lb_headers_fragment;
        public static final int lb_image_card_view;
        public static final int lb_list_row;
        public static final int lb_list_row_hovercard;
        public static final int lb_playback_controls;
        public static final int lb_playback_controls_row;
        public static final int lb_row_container;
        public static final int lb_row_header;
        public static final int lb_row_icon_header;
        public static final int lb_rows_fragment;
        public static final int lb_search_bar;
        public static final int lb_search_fragment;
        public static final int lb_search_orb;
        public static final int lb_shadow;
        public static final int lb_speech_orb;
        public static final int lb_title_view;
        public static final int lb_vertical_grid;
        public static final int lb_vertical_grid_fragment;
        public static final int progress_bar_stub = 2130969042;

        static 
        {
            badged_view = 2130968607;
            lb_action_1_line = 2130968970;
            lb_action_2_lines = 2130968971;
            lb_background_window = 2130968972;
            lb_browse_fragment = 2130968973;
            lb_browse_title = 2130968974;
            lb_card_color_overlay = 2130968975;
            lb_control_bar = 2130968976;
            lb_control_button_primary = 2130968977;
            lb_control_button_secondary = 2130968978;
            lb_details_description = 2130968979;
            lb_details_fragment = 2130968980;
            lb_details_overview = 2130968981;
            lb_error_fragment = 2130968982;
            lb_fullwidth_details_overview = 2130968983;
            lb_fullwidth_details_overview_logo = 2130968984;
            lb_guidance = 2130968985;
            lb_guidedactions = 2130968986;
            lb_guidedactions_item = 2130968987;
            lb_guidedstep_fragment = 2130968988;
            lb_header = 2130968989;
            lb_headers_fragment = 2130968990;
            lb_image_card_view = 2130968991;
            lb_list_row = 2130968992;
            lb_list_row_hovercard = 2130968993;
            lb_playback_controls = 2130968994;
            lb_playback_controls_row = 2130968995;
            lb_row_container = 2130968996;
            lb_row_header = 2130968997;
            lb_row_icon_header = 2130968998;
            lb_rows_fragment = 2130968999;
            lb_search_bar = 2130969000;
            lb_search_fragment = 2130969001;
            lb_search_orb = 2130969002;
            lb_shadow = 2130969003;
            lb_speech_orb = 2130969004;
            lb_title_view = 2130969005;
            lb_vertical_grid = 2130969006;
            lb_vertical_grid_fragment = 2130969007;
        }
    }

    public static final class integer
    {

        public static final int lb_browse_headers_transition_delay = 2131689566;
        public static final int lb_browse_headers_transition_duration = 2131689567;
        public static final int lb_browse_rows_anim_duration;
        public static final int lb_card_activated_animation_duration;
        public static final int lb_card_selected_animation_delay;
        public static final int lb_card_selected_animation_duration;
        public static final int lb_details_description_body_max_lines;
        public static final int lb_details_description_body_min_lines;
        public static final int lb_details_description_subtitle_max_lines = 2131689574;
        public static final int lb_details_description_title_max_lines = 2131689575;
        public static final int lb_error_message_max_lines = 2131689576;
        public static final int lb_guidedactions_animation_duration = 2131689577;
        public static final int lb_guidedactions_item_animation_duration = 2131689578;
        public static final int lb_guidedactions_item_description_min_lines = 2131689579;
        public static final int lb_guidedactions_item_title_max_lines = 2131689580;
        public static final int lb_guidedactions_item_title_min_lines = 2131689581;
        public static final int lb_guidedstep_entry_animation_delay = 2131689582;
        public static final int lb_guidedstep_entry_animation_duration = 2131689583;
        public static final int lb_playback_bg_fade_in_ms = 2131689584;
        public static final int lb_playback_bg_fade_out_ms = 2131689585;
        public static final int lb_playback_controls_fade_in_ms = 2131689586;
        public static final int lb_playback_controls_fade_out_ms = 2131689587;
        public static final int lb_playback_controls_show_time_ms;
        public static final int lb_playback_description_fade_in_ms = 2131689589;
        public static final int lb_playback_description_fade_out_ms = 2131689590;
        public static final int lb_playback_rows_fade_delay_ms = 2131689591;
        public static final int lb_playback_rows_fade_in_ms = 2131689592;
        public static final int lb_playback_rows_fade_out_ms = 2131689593;
        public static final int lb_search_bar_speech_mode_background_alpha;
        public static final int lb_search_bar_text_mode_background_alpha;
        public static final int lb_search_orb_pulse_duration_ms;
        public static final int lb_search_orb_scale_duration_ms;

        static 
        {
            lb_browse_rows_anim_duration = 2131689568;
            lb_card_activated_animation_duration = 2131689569;
            lb_card_selected_animation_delay = 2131689570;
            lb_card_selected_animation_duration = 2131689571;
            lb_details_description_body_max_lines = 2131689572;
            lb_details_description_body_min_lines = 2131689573;
            lb_playback_controls_show_time_ms = 2131689588;
            lb_search_bar_speech_mode_background_alpha = 2131689594;
            lb_search_bar_text_mode_background_alpha = 2131689595;
            lb_search_orb_pulse_duration_ms = 2131689596;
            lb_search_orb_scale_duration_ms = 2131689597;
        }
    }

    public static final class id
    {

        public static final int action_fragment;
        public static final int activated = 2131886373;
        public static final int always = 2131886359;
        public static final int background_color;
        public static final int background_dim;
        public static final int background_imagein;
        public static final int background_imageout;
        public static final int background_theme;
        public static final int badge_bottom_left_inflated;
        public static final int badge_bottom_right_inflated;
        public static final int badge_stub_bottom_left;
        public static final int badge_stub_bottom_right;
        public static final int badge_stub_top_left;
        public static final int badge_stub_top_right;
        public static final int badge_top_left_inflated;
        public static final int badge_top_right_inflated;
        public static final int bottom = 2131886289;
        public static final int bottom_spacer;
        public static final int browse_container_dock;
        public static final int browse_dummy = 2131886535;
        public static final int browse_frame;
        public static final int browse_grid;
        public static final int browse_grid_dock;
        public static final int browse_headers;
        public static final int browse_headers_dock;
        public static final int browse_headers_root = 2131886574;
        public static final int browse_title_group;
        public static final int button;
        public static final int caltrain = 2131886295;
        public static final int container_list;
        public static final int content_fragment;
        public static final int content_frame = 2131886570;
        public static final int content_text;
        public static final int control_bar;
        public static final int control_bar_focus_wrapper = 2131886587;
        public static final int controls_card;
        public static final int controls_card_right_panel;
        public static final int controls_container;
        public static final int controls_container_focus_wrapper = 2131886585;
        public static final int controls_dock;
        public static final int current_time;
        public static final int description;
        public static final int description_dock;
        public static final int details_fragment_root;
        public static final int details_frame;
        public static final int details_overview;
        public static final int details_overview_actions;
        public static final int details_overview_actions_background;
        public static final int details_overview_description;
        public static final int details_overview_image;
        public static final int details_overview_right_panel;
        public static final int details_root;
        public static final int details_rows_dock;
        public static final int dummy = 2131886546;
        public static final int end = 2131886290;
        public static final int error_frame;
        public static final int extra = 2131886375;
        public static final int extra_badge;
        public static final int fade_out_edge;
        public static final int far_field = 2131886296;
        public static final int gradient_stub;
        public static final int gradient_stub_inflated;
        public static final int grid_frame;
        public static final int guidance_breadcrumb;
        public static final int guidance_description;
        public static final int guidance_icon;
        public static final int guidance_title;
        public static final int guidedactions_item_checkmark;
        public static final int guidedactions_item_chevron;
        public static final int guidedactions_item_content;
        public static final int guidedactions_item_description;
        public static final int guidedactions_item_icon;
        public static final int guidedactions_item_title;
        public static final int guidedactions_list;
        public static final int guidedactions_selector;
        public static final int header_label = 2131886598;
        public static final int hovercard_panel = 2131886582;
        public static final int icon;
        public static final int image;
        public static final int info = 2131886376;
        public static final int infoOver = 2131886369;
        public static final int infoUnder = 2131886370;
        public static final int infoUnderWithExtra = 2131886371;
        public static final int info_field;
        public static final int item_touch_helper_previous_elevation = 2131886236;
        public static final int label;
        public static final int lb_action_button;
        public static final int lb_control_closed_captioning = 2131886237;
        public static final int lb_control_fast_forward;
        public static final int lb_control_fast_rewind;
        public static final int lb_control_high_quality;
        public static final int lb_control_more_actions;
        public static final int lb_control_play_pause;
        public static final int lb_control_repeat;
        public static final int lb_control_shuffle;
        public static final int lb_control_skip_next;
        public static final int lb_control_skip_previous;
        public static final int lb_control_thumbs_down;
        public static final int lb_control_thumbs_up;
        public static final int lb_details_description_body;
        public static final int lb_details_description_subtitle;
        public static final int lb_details_description_title;
        public static final int lb_focus_animator;
        public static final int lb_results_frame;
        public static final int lb_row_container_header_dock;
        public static final int lb_search_bar;
        public static final int lb_search_bar_badge;
        public static final int lb_search_bar_items;
        public static final int lb_search_bar_speech_orb;
        public static final int lb_search_frame;
        public static final int lb_search_text_editor;
        public static final int lb_shadow_focused;
        public static final int lb_shadow_normal;
        public static final int lb_slide_transition_value;
        public static final int left = 2131886291;
        public static final int main = 2131886377;
        public static final int mainOnly = 2131886372;
        public static final int main_image;
        public static final int maxLines = 2131886378;
        public static final int message;
        public static final int more_actions_dock;
        public static final int playback_progress;
        public static final int progress_bar_inflated;
        public static final int progress_bar_stub;
        public static final int right = 2131886292;
        public static final int row_content;
        public static final int row_header = 2131886573;
        public static final int scale_frame;
        public static final int search_orb;
        public static final int secondary_controls_dock;
        public static final int selected = 2131886374;
        public static final int spacer;
        public static final int start = 2131886293;
        public static final int title;
        public static final int title_badge;
        public static final int title_orb;
        public static final int title_text;
        public static final int top = 2131886294;
        public static final int total_time;
        public static final int wrap_content = 2131886333;

        static 
        {
            lb_focus_animator = 2131886249;
            lb_slide_transition_value = 2131886250;
            action_fragment = 2131886572;
            content_fragment = 2131886571;
            grid_frame = 2131886614;
            browse_grid = 2131886613;
            lb_row_container_header_dock = 2131886597;
            scale_frame = 2131886599;
            container_list = 2131886600;
            lb_search_bar_speech_orb = 2131886601;
            lb_search_bar_items = 2131886602;
            lb_search_bar_badge = 2131886603;
            lb_search_text_editor = 2131886604;
            lb_search_frame = 2131886605;
            lb_results_frame = 2131886606;
            lb_search_bar = 2131886607;
            search_orb = 2131886608;
            lb_shadow_normal = 2131886609;
            lb_shadow_focused = 2131886610;
            title_badge = 2131886611;
            title_orb = 2131886612;
            browse_grid_dock = 2131886615;
            error_frame = 2131886555;
            details_fragment_root = 2131886547;
            details_root = 2131886556;
            details_frame = 2131886549;
            details_rows_dock = 2131886548;
            details_overview = 2131886550;
            details_overview_image = 2131886551;
            details_overview_right_panel = 2131886552;
            details_overview_description = 2131886553;
            details_overview_actions = 2131886554;
            details_overview_actions_background = 2131886557;
            fade_out_edge = 2131886576;
            browse_container_dock = 2131886537;
            browse_headers = 2131886575;
            browse_headers_dock = 2131886538;
            browse_frame = 2131886536;
            browse_title_group = 2131886539;
            title = 2131886275;
            info_field = 2131886577;
            title_text = 2131886578;
            content_text = 2131886579;
            guidedactions_list = 2131886563;
            guidedactions_selector = 2131886562;
            guidance_icon = 2131886558;
            guidance_title = 2131886559;
            guidance_breadcrumb = 2131886560;
            guidance_description = 2131886561;
            guidedactions_item_checkmark = 2131886564;
            guidedactions_item_icon = 2131886565;
            guidedactions_item_content = 2131886566;
            guidedactions_item_title = 2131886567;
            guidedactions_item_description = 2131886568;
            guidedactions_item_chevron = 2131886569;
            main_image = 2131886436;
            image = 2131886384;
            gradient_stub = 2131886437;
            gradient_stub_inflated = 2131886438;
            icon = 2131886387;
            spacer = 2131886389;
            message = 2131886428;
            progress_bar_stub = 2131886447;
            progress_bar_inflated = 2131886448;
            playback_progress = 2131886584;
            row_content = 2131886581;
            lb_action_button = 2131886534;
            control_bar = 2131886540;
            button = 2131886541;
            label = 2131886542;
            extra_badge = 2131886580;
            description = 2131886583;
            controls_container = 2131886586;
            more_actions_dock = 2131886588;
            current_time = 2131886589;
            total_time = 2131886590;
            controls_card = 2131886591;
            controls_card_right_panel = 2131886592;
            description_dock = 2131886593;
            secondary_controls_dock = 2131886595;
            controls_dock = 2131886594;
            bottom_spacer = 2131886596;
            lb_control_shuffle = 2131886244;
            lb_control_high_quality = 2131886240;
            lb_control_skip_previous = 2131886246;
            lb_control_fast_rewind = 2131886239;
            lb_control_play_pause = 2131886242;
            lb_control_fast_forward = 2131886238;
            lb_control_skip_next = 2131886245;
            lb_control_repeat = 2131886243;
            lb_control_more_actions = 2131886241;
            lb_control_thumbs_down = 2131886247;
            lb_control_thumbs_up = 2131886248;
            lb_details_description_title = 2131886543;
            lb_details_description_subtitle = 2131886544;
            lb_details_description_body = 2131886545;
            badge_stub_top_right = 2131886441;
            badge_stub_top_left = 2131886439;
            badge_top_right_inflated = 2131886442;
            badge_top_left_inflated = 2131886440;
            badge_stub_bottom_right = 2131886443;
            badge_bottom_right_inflated = 2131886444;
            badge_stub_bottom_left = 2131886445;
            badge_bottom_left_inflated = 2131886446;
            background_theme = 2131886657;
            background_color = 2131886658;
            background_imageout = 2131886659;
            background_imagein = 2131886660;
            background_dim = 2131886661;
        }
    }

    public static final class fraction
    {

        public static final int lb_browse_header_unselect_alpha;
        public static final int lb_browse_rows_scale;
        public static final int lb_focus_zoom_factor_large;
        public static final int lb_focus_zoom_factor_medium;
        public static final int lb_focus_zoom_factor_small;
        public static final int lb_focus_zoom_factor_xsmall;
        public static final int lb_search_bar_speech_orb_max_level_zoom;
        public static final int lb_search_orb_focused_zoom;
        public static final int lb_view_active_level;
        public static final int lb_view_dimmed_level;

        static 
        {
            lb_browse_header_unselect_alpha = 2131820546;
            lb_browse_rows_scale = 2131820547;
            lb_focus_zoom_factor_large = 2131820548;
            lb_focus_zoom_factor_medium = 2131820549;
            lb_focus_zoom_factor_small = 2131820550;
            lb_focus_zoom_factor_xsmall = 2131820551;
            lb_search_bar_speech_orb_max_level_zoom = 2131820552;
            lb_search_orb_focused_zoom = 2131820553;
            lb_view_active_level = 2131820554;
            lb_view_dimmed_level = 2131820555;
        }
    }

    public static final class drawable
    {

        public static final int badge_scrim_sm = 2130837594;
        public static final int card_right_side_shadow;
        public static final int lb_action_bg = 2130839889;
        public static final int lb_action_bg_focused = 2130839890;
        public static final int lb_background;
        public static final int lb_card_foreground = 2130839892;
        public static final int lb_card_shadow_focused = 2130839893;
        public static final int lb_card_shadow_normal = 2130839894;
        public static final int lb_control_button_primary = 2130839895;
        public static final int lb_control_button_secondary = 2130839896;
        public static final int lb_guidedactions_item_checkmark = 2130839897;
        public static final int lb_headers_right_fading = 2130839898;
        public static final int lb_ic_actions_right_arrow = 2130839899;
        public static final int lb_ic_cc = 2130839900;
        public static final int lb_ic_fast_forward = 2130839901;
        public static final int lb_ic_fast_rewind = 2130839902;
        public static final int lb_ic_guidedactions_item_chevron = 2130839903;
        public static final int lb_ic_hq = 2130839904;
        public static final int lb_ic_in_app_search;
        public static final int lb_ic_loop = 2130839906;
        public static final int lb_ic_loop_one = 2130839907;
        public static final int lb_ic_more;
        public static final int lb_ic_pause = 2130839909;
        public static final int lb_ic_play = 2130839910;
        public static final int lb_ic_playback_loop = 2130839911;
        public static final int lb_ic_replay = 2130839912;
        public static final int lb_ic_sad_cloud = 2130839913;
        public static final int lb_ic_search_mic;
        public static final int lb_ic_search_mic_out;
        public static final int lb_ic_shuffle = 2130839916;
        public static final int lb_ic_skip_next = 2130839917;
        public static final int lb_ic_skip_previous = 2130839918;
        public static final int lb_ic_stop = 2130839919;
        public static final int lb_ic_thumb_down = 2130839920;
        public static final int lb_ic_thumb_down_outline = 2130839921;
        public static final int lb_ic_thumb_up = 2130839922;
        public static final int lb_ic_thumb_up_outline = 2130839923;
        public static final int lb_in_app_search_bg = 2130839924;
        public static final int lb_in_app_search_shadow_focused = 2130839925;
        public static final int lb_in_app_search_shadow_normal = 2130839926;
        public static final int lb_playback_progress_bar = 2130839927;
        public static final int lb_progress_bar_white_bg = 2130839928;
        public static final int lb_progress_bar_white_fill = 2130839929;
        public static final int lb_progressbar_white = 2130839930;
        public static final int lb_search_orb = 2130839931;
        public static final int lb_speech_orb = 2130839932;
        public static final int lb_text_dot_one;
        public static final int lb_text_dot_one_small = 2130839934;
        public static final int lb_text_dot_two;
        public static final int lb_text_dot_two_small = 2130839936;

        static 
        {
            card_right_side_shadow = 2130837797;
            lb_background = 2130839891;
            lb_ic_in_app_search = 2130839905;
            lb_ic_more = 2130839908;
            lb_ic_search_mic = 2130839914;
            lb_ic_search_mic_out = 2130839915;
            lb_text_dot_one = 2130839933;
            lb_text_dot_two = 2130839935;
        }
    }

    public static final class dimen
    {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131559226;
        public static final int lb_action_1_line_height = 2131559229;
        public static final int lb_action_2_lines_height = 2131559230;
        public static final int lb_action_button_corner_radius = 2131559231;
        public static final int lb_action_icon_margin = 2131559232;
        public static final int lb_action_padding_horizontal;
        public static final int lb_action_text_size = 2131559234;
        public static final int lb_action_with_icon_padding_end;
        public static final int lb_action_with_icon_padding_start;
        public static final int lb_basic_card_content_text_size = 2131559237;
        public static final int lb_basic_card_info_badge_margin = 2131559238;
        public static final int lb_basic_card_info_badge_size = 2131559239;
        public static final int lb_basic_card_info_height = 2131559240;
        public static final int lb_basic_card_info_height_no_content = 2131559241;
        public static final int lb_basic_card_info_padding_horizontal = 2131559242;
        public static final int lb_basic_card_info_padding_top = 2131559243;
        public static final int lb_basic_card_info_text_margin = 2131559244;
        public static final int lb_basic_card_main_height = 2131559245;
        public static final int lb_basic_card_main_width = 2131559246;
        public static final int lb_basic_card_title_text_size = 2131559247;
        public static final int lb_browse_expanded_row_no_hovercard_bottom_padding;
        public static final int lb_browse_expanded_selected_row_top_padding = 2131559249;
        public static final int lb_browse_header_fading_length = 2131559250;
        public static final int lb_browse_header_height = 2131559251;
        public static final int lb_browse_header_padding_end = 2131559252;
        public static final int lb_browse_header_select_duration;
        public static final int lb_browse_header_select_scale;
        public static final int lb_browse_header_text_size = 2131559255;
        public static final int lb_browse_headers_vertical_margin = 2131559256;
        public static final int lb_browse_headers_width = 2131559257;
        public static final int lb_browse_headers_z = 2131559258;
        public static final int lb_browse_item_horizontal_margin = 2131559259;
        public static final int lb_browse_item_vertical_margin = 2131559260;
        public static final int lb_browse_padding_bottom = 2131559261;
        public static final int lb_browse_padding_end = 2131559262;
        public static final int lb_browse_padding_start = 2131559263;
        public static final int lb_browse_padding_top = 2131559264;
        public static final int lb_browse_row_header_horizontal_margin = 2131559265;
        public static final int lb_browse_row_header_vertical_margin = 2131559266;
        public static final int lb_browse_row_hovercard_description_font_size = 2131559267;
        public static final int lb_browse_row_hovercard_max_width = 2131559268;
        public static final int lb_browse_row_hovercard_title_font_size = 2131559269;
        public static final int lb_browse_rows_fading_edge = 2131559270;
        public static final int lb_browse_rows_margin_start;
        public static final int lb_browse_rows_margin_top;
        public static final int lb_browse_selected_row_top_padding;
        public static final int lb_browse_title_height = 2131559274;
        public static final int lb_browse_title_icon_height = 2131559275;
        public static final int lb_browse_title_icon_max_width = 2131559276;
        public static final int lb_browse_title_text_size = 2131559277;
        public static final int lb_browse_title_text_width = 2131559278;
        public static final int lb_control_button_diameter = 2131559279;
        public static final int lb_control_button_height = 2131559280;
        public static final int lb_control_button_secondary_diameter = 2131559281;
        public static final int lb_control_button_secondary_height = 2131559282;
        public static final int lb_control_button_text_size = 2131559283;
        public static final int lb_control_icon_height = 2131559284;
        public static final int lb_control_icon_width;
        public static final int lb_dense_view_default_page_margin;
        public static final int lb_dense_view_default_page_width;
        public static final int lb_details_description_body_line_spacing;
        public static final int lb_details_description_body_text_size = 2131559289;
        public static final int lb_details_description_subtitle_text_size = 2131559290;
        public static final int lb_details_description_title_baseline;
        public static final int lb_details_description_title_line_spacing;
        public static final int lb_details_description_title_padding_adjust_bottom = 2131559293;
        public static final int lb_details_description_title_padding_adjust_top = 2131559294;
        public static final int lb_details_description_title_resized_text_size = 2131559295;
        public static final int lb_details_description_title_text_size = 2131559296;
        public static final int lb_details_description_under_subtitle_baseline_margin;
        public static final int lb_details_description_under_title_baseline_margin;
        public static final int lb_details_overview_action_items_margin = 2131559299;
        public static final int lb_details_overview_action_select_duration = 2131559300;
        public static final int lb_details_overview_actions_fade_size;
        public static final int lb_details_overview_actions_height = 2131559302;
        public static final int lb_details_overview_actions_padding_end = 2131559303;
        public static final int lb_details_overview_actions_padding_start = 2131559304;
        public static final int lb_details_overview_description_margin_bottom = 2131559305;
        public static final int lb_details_overview_description_margin_end = 2131559306;
        public static final int lb_details_overview_description_margin_start = 2131559307;
        public static final int lb_details_overview_description_margin_top = 2131559308;
        public static final int lb_details_overview_height_large;
        public static final int lb_details_overview_height_small;
        public static final int lb_details_overview_image_margin_horizontal;
        public static final int lb_details_overview_image_margin_vertical;
        public static final int lb_details_overview_margin_bottom = 2131559313;
        public static final int lb_details_overview_margin_end = 2131559314;
        public static final int lb_details_overview_margin_start = 2131559315;
        public static final int lb_details_overview_z = 2131559316;
        public static final int lb_details_rows_align_top;
        public static final int lb_details_v2_actions_height;
        public static final int lb_details_v2_align_pos_for_actions;
        public static final int lb_details_v2_align_pos_for_description;
        public static final int lb_details_v2_blank_height;
        public static final int lb_details_v2_card_height = 2131559322;
        public static final int lb_details_v2_description_margin_end = 2131559323;
        public static final int lb_details_v2_description_margin_start = 2131559324;
        public static final int lb_details_v2_description_margin_top;
        public static final int lb_details_v2_left;
        public static final int lb_details_v2_logo_margin_start;
        public static final int lb_details_v2_logo_max_height = 2131559328;
        public static final int lb_details_v2_logo_max_width = 2131559329;
        public static final int lb_error_image_max_height = 2131559330;
        public static final int lb_error_message_max_width = 2131559331;
        public static final int lb_error_message_text_size = 2131559332;
        public static final int lb_error_under_image_baseline_margin;
        public static final int lb_error_under_message_baseline_margin;
        public static final int lb_guidance_entry_translationX = 2131558418;
        public static final int lb_guidedactions_elevation = 2131559335;
        public static final int lb_guidedactions_entry_translationX = 2131558419;
        public static final int lb_guidedactions_item_checkmark_diameter = 2131559336;
        public static final int lb_guidedactions_item_delimiter_padding = 2131559337;
        public static final int lb_guidedactions_item_description_font_size = 2131559338;
        public static final int lb_guidedactions_item_end_padding = 2131559339;
        public static final int lb_guidedactions_item_icon_height = 2131559340;
        public static final int lb_guidedactions_item_icon_width = 2131559341;
        public static final int lb_guidedactions_item_min_height = 2131559342;
        public static final int lb_guidedactions_item_start_padding = 2131559343;
        public static final int lb_guidedactions_item_text_width = 2131559344;
        public static final int lb_guidedactions_item_text_width_no_icon = 2131559345;
        public static final int lb_guidedactions_item_title_font_size = 2131559346;
        public static final int lb_guidedactions_section_width = 2131559347;
        public static final int lb_guidedactions_section_width_with_shadow = 2131559348;
        public static final int lb_guidedactions_selector_min_height = 2131559349;
        public static final int lb_guidedactions_vertical_padding = 2131559350;
        public static final int lb_guidedstep_guidance_section_width = 2131559351;
        public static final int lb_guidedstep_slide_end_distance = 2131558420;
        public static final int lb_guidedstep_slide_start_distance = 2131558421;
        public static final int lb_horizontal_grid_view_item_margin;
        public static final int lb_horizontal_grid_view_window_alignment_offset;
        public static final int lb_list_row_height = 2131559354;
        public static final int lb_material_shadow_details_z = 2131559355;
        public static final int lb_material_shadow_focused_z;
        public static final int lb_material_shadow_normal_z;
        public static final int lb_playback_controls_align_bottom;
        public static final int lb_playback_controls_card_height = 2131559359;
        public static final int lb_playback_controls_child_margin_bigger;
        public static final int lb_playback_controls_child_margin_biggest;
        public static final int lb_playback_controls_child_margin_default;
        public static final int lb_playback_controls_margin_bottom = 2131559363;
        public static final int lb_playback_controls_margin_end = 2131559364;
        public static final int lb_playback_controls_margin_start = 2131559365;
        public static final int lb_playback_controls_padding_bottom;
        public static final int lb_playback_controls_time_text_size = 2131559367;
        public static final int lb_playback_controls_z;
        public static final int lb_playback_current_time_margin_start = 2131559369;
        public static final int lb_playback_description_margin_end = 2131559370;
        public static final int lb_playback_description_margin_start = 2131559371;
        public static final int lb_playback_description_margin_top = 2131559372;
        public static final int lb_playback_major_fade_translate_y;
        public static final int lb_playback_minor_fade_translate_y;
        public static final int lb_playback_time_padding_top = 2131559375;
        public static final int lb_playback_total_time_margin_end = 2131559376;
        public static final int lb_rounded_rect_corner_radius;
        public static final int lb_search_bar_edit_text_margin_start = 2131559378;
        public static final int lb_search_bar_height;
        public static final int lb_search_bar_hint_margin_start = 2131559380;
        public static final int lb_search_bar_icon_height = 2131559381;
        public static final int lb_search_bar_icon_margin_start = 2131559382;
        public static final int lb_search_bar_icon_width = 2131559383;
        public static final int lb_search_bar_inner_margin_bottom = 2131559384;
        public static final int lb_search_bar_inner_margin_top = 2131559385;
        public static final int lb_search_bar_items_height = 2131559386;
        public static final int lb_search_bar_items_layout_margin_top = 2131559387;
        public static final int lb_search_bar_items_margin_start = 2131559388;
        public static final int lb_search_bar_items_width = 2131559389;
        public static final int lb_search_bar_padding_start = 2131559390;
        public static final int lb_search_bar_padding_top = 2131559391;
        public static final int lb_search_bar_speech_orb_margin_start = 2131559392;
        public static final int lb_search_bar_speech_orb_size = 2131559393;
        public static final int lb_search_bar_text_size = 2131559394;
        public static final int lb_search_bar_unfocused_text_size = 2131559395;
        public static final int lb_search_browse_row_padding_start = 2131559396;
        public static final int lb_search_browse_rows_align_top;
        public static final int lb_search_orb_focused_z;
        public static final int lb_search_orb_margin_bottom = 2131559399;
        public static final int lb_search_orb_margin_end = 2131559400;
        public static final int lb_search_orb_margin_start = 2131559401;
        public static final int lb_search_orb_margin_top = 2131559402;
        public static final int lb_search_orb_size = 2131559403;
        public static final int lb_search_orb_unfocused_z;
        public static final int lb_vertical_grid_padding_bottom = 2131559405;
        public static final int lb_vertical_grid_view_row_margin;

        static 
        {
            lb_vertical_grid_view_row_margin = 2131559406;
            lb_material_shadow_focused_z = 2131559356;
            lb_material_shadow_normal_z = 2131559357;
            lb_playback_controls_child_margin_default = 2131559362;
            lb_playback_controls_child_margin_bigger = 2131559360;
            lb_playback_controls_child_margin_biggest = 2131559361;
            lb_playback_controls_padding_bottom = 2131559366;
            lb_playback_controls_align_bottom = 2131559358;
            lb_rounded_rect_corner_radius = 2131559377;
            lb_search_orb_focused_z = 2131559398;
            lb_search_browse_rows_align_top = 2131559397;
            lb_search_bar_height = 2131559379;
            lb_browse_rows_margin_start = 2131559271;
            lb_browse_rows_margin_top = 2131559272;
            lb_browse_selected_row_top_padding = 2131559273;
            lb_browse_expanded_row_no_hovercard_bottom_padding = 2131559248;
            lb_details_rows_align_top = 2131559317;
            lb_details_description_title_baseline = 2131559291;
            lb_details_description_title_line_spacing = 2131559292;
            lb_details_description_under_subtitle_baseline_margin = 2131559297;
            lb_details_description_under_title_baseline_margin = 2131559298;
            lb_details_overview_height_large = 2131559309;
            lb_details_overview_height_small = 2131559310;
            lb_details_v2_actions_height = 2131559318;
            lb_details_v2_align_pos_for_actions = 2131559319;
            lb_details_v2_align_pos_for_description = 2131559320;
            lb_details_v2_blank_height = 2131559321;
            lb_details_v2_description_margin_top = 2131559325;
            lb_details_v2_left = 2131559326;
            lb_details_v2_logo_margin_start = 2131559327;
            lb_control_icon_width = 2131559285;
            lb_playback_controls_z = 2131559368;
            lb_playback_major_fade_translate_y = 2131559373;
            lb_playback_minor_fade_translate_y = 2131559374;
            lb_search_orb_unfocused_z = 2131559404;
            lb_action_with_icon_padding_start = 2131559236;
            lb_action_with_icon_padding_end = 2131559235;
            lb_action_padding_horizontal = 2131559233;
            lb_error_under_image_baseline_margin = 2131559333;
            lb_error_under_message_baseline_margin = 2131559334;
            lb_browse_header_select_duration = 2131559253;
            lb_browse_header_select_scale = 2131559254;
            lb_details_overview_image_margin_vertical = 2131559312;
            lb_details_overview_image_margin_horizontal = 2131559311;
            lb_details_description_body_line_spacing = 2131559288;
            lb_horizontal_grid_view_item_margin = 2131559352;
            lb_dense_view_default_page_margin = 2131559286;
            lb_horizontal_grid_view_window_alignment_offset = 2131559353;
            lb_dense_view_default_page_width = 2131559287;
            lb_details_overview_actions_fade_size = 2131559301;
        }
    }

    public static final class color
    {

        public static final int lb_action_text_color = 2131493246;
        public static final int lb_background_protection;
        public static final int lb_basic_card_bg_color = 2131493248;
        public static final int lb_basic_card_content_text_color = 2131493249;
        public static final int lb_basic_card_info_bg_color = 2131493250;
        public static final int lb_basic_card_title_text_color = 2131493251;
        public static final int lb_browse_header_color = 2131493252;
        public static final int lb_browse_title_color = 2131493253;
        public static final int lb_control_button_color = 2131493254;
        public static final int lb_control_button_text = 2131493255;
        public static final int lb_default_brand_color;
        public static final int lb_default_search_color;
        public static final int lb_details_description_body_color = 2131493258;
        public static final int lb_details_description_color = 2131493259;
        public static final int lb_details_overview_bg_color = 2131493260;
        public static final int lb_error_background_color_opaque;
        public static final int lb_error_background_color_translucent;
        public static final int lb_error_message = 2131493263;
        public static final int lb_grey = 2131493264;
        public static final int lb_guidedactions_background = 2131493265;
        public static final int lb_guidedactions_item_unselected_text_color = 2131493266;
        public static final int lb_guidedactions_selector_color = 2131493267;
        public static final int lb_list_item_unselected_text_color = 2131493268;
        public static final int lb_playback_background_progress_color = 2131493269;
        public static final int lb_playback_controls_background_dark;
        public static final int lb_playback_controls_background_light;
        public static final int lb_playback_controls_time_text_color = 2131493272;
        public static final int lb_playback_icon_highlight_no_theme;
        public static final int lb_playback_progress_color_no_theme;
        public static final int lb_playback_secondary_progress_color = 2131493275;
        public static final int lb_search_bar_hint;
        public static final int lb_search_bar_hint_speech_mode;
        public static final int lb_search_bar_text;
        public static final int lb_search_bar_text_speech_mode;
        public static final int lb_search_plate_hint_text_color = 2131493280;
        public static final int lb_speech_orb_not_recording;
        public static final int lb_speech_orb_not_recording_icon;
        public static final int lb_speech_orb_not_recording_pulsed;
        public static final int lb_speech_orb_recording;
        public static final int lb_tv_white = 2131493285;
        public static final int lb_view_dim_mask_color;

        static 
        {
            lb_background_protection = 2131493247;
            lb_default_brand_color = 2131493256;
            lb_default_search_color = 2131493257;
            lb_error_background_color_opaque = 2131493261;
            lb_error_background_color_translucent = 2131493262;
            lb_playback_controls_background_dark = 2131493270;
            lb_playback_controls_background_light = 2131493271;
            lb_playback_icon_highlight_no_theme = 2131493273;
            lb_playback_progress_color_no_theme = 2131493274;
            lb_search_bar_hint = 2131493276;
            lb_search_bar_hint_speech_mode = 2131493277;
            lb_search_bar_text = 2131493278;
            lb_search_bar_text_speech_mode = 2131493279;
            lb_speech_orb_not_recording = 2131493281;
            lb_speech_orb_not_recording_icon = 2131493282;
            lb_speech_orb_not_recording_pulsed = 2131493283;
            lb_speech_orb_recording = 2131493284;
            lb_view_dim_mask_color = 2131493286;
        }
    }

    public static final class attr
    {

        public static final int activatedAnimationDuration = 2130772871;
        public static final int baseCardViewStyle;
        public static final int borderStyle = 2130772141;
        public static final int browsePaddingBottom = 2130772519;
        public static final int browsePaddingEnd = 2130772517;
        public static final int browsePaddingStart = 2130772516;
        public static final int browsePaddingTop = 2130772518;
        public static final int browseRowsFadingEdgeLength = 2130772522;
        public static final int browseRowsMarginStart = 2130772520;
        public static final int browseRowsMarginTop = 2130772521;
        public static final int browseTitleIconStyle = 2130772524;
        public static final int browseTitleTextStyle = 2130772523;
        public static final int browseTitleViewStyle;
        public static final int cardType = 2130772866;
        public static final int closed_captioning = 2130772899;
        public static final int columnWidth = 2130772910;
        public static final int defaultBrandColor;
        public static final int defaultSearchBrightColor = 2130772552;
        public static final int defaultSearchColor = 2130772551;
        public static final int defaultSearchIcon = 2130772554;
        public static final int detailsActionButtonStyle = 2130772544;
        public static final int detailsDescriptionBodyStyle = 2130772543;
        public static final int detailsDescriptionSubtitleStyle = 2130772542;
        public static final int detailsDescriptionTitleStyle = 2130772541;
        public static final int errorMessageStyle = 2130772549;
        public static final int extraVisibility = 2130772868;
        public static final int fast_forward = 2130772887;
        public static final int focusOutEnd = 2130772874;
        public static final int focusOutFront = 2130772873;
        public static final int guidanceBreadcrumbStyle = 2130772489;
        public static final int guidanceContainerStyle = 2130772486;
        public static final int guidanceDescriptionStyle = 2130772488;
        public static final int guidanceEntryAnimation;
        public static final int guidanceIconStyle = 2130772490;
        public static final int guidanceTitleStyle = 2130772487;
        public static final int guidedActionCheckedAnimation;
        public static final int guidedActionContentWidth;
        public static final int guidedActionContentWidthNoIcon;
        public static final int guidedActionDescriptionMinLines;
        public static final int guidedActionDisabledChevronAlpha;
        public static final int guidedActionEnabledChevronAlpha;
        public static final int guidedActionItemCheckmarkStyle = 2130772498;
        public static final int guidedActionItemChevronStyle = 2130772503;
        public static final int guidedActionItemContainerStyle = 2130772497;
        public static final int guidedActionItemContentStyle = 2130772500;
        public static final int guidedActionItemDescriptionStyle = 2130772502;
        public static final int guidedActionItemIconStyle = 2130772499;
        public static final int guidedActionItemTitleStyle = 2130772501;
        public static final int guidedActionPressedAnimation;
        public static final int guidedActionTitleMaxLines;
        public static final int guidedActionTitleMinLines;
        public static final int guidedActionUncheckedAnimation;
        public static final int guidedActionUnpressedAnimation;
        public static final int guidedActionVerticalPadding;
        public static final int guidedActionsContainerStyle = 2130772494;
        public static final int guidedActionsEntryAnimation;
        public static final int guidedActionsListStyle = 2130772496;
        public static final int guidedActionsSelectorHideAnimation;
        public static final int guidedActionsSelectorShowAnimation;
        public static final int guidedActionsSelectorStyle = 2130772495;
        public static final int guidedStepEntryAnimation;
        public static final int guidedStepExitAnimation;
        public static final int guidedStepReentryAnimation;
        public static final int guidedStepReturnAnimation;
        public static final int guidedStepTheme;
        public static final int guidedStepThemeFlag;
        public static final int headerStyle = 2130772527;
        public static final int headersVerticalGridStyle = 2130772526;
        public static final int high_quality = 2130772898;
        public static final int horizontalMargin = 2130772875;
        public static final int imageCardViewStyle;
        public static final int infoAreaBackground = 2130772884;
        public static final int infoVisibility = 2130772867;
        public static final int itemMargin = 2130772883;
        public static final int itemsVerticalGridStyle = 2130772548;
        public static final int layoutManager = 2130772631;
        public static final int layout_viewType = 2130772872;
        public static final int lb_slideEdge = 2130772909;
        public static final int maintainLineSpacing = 2130772902;
        public static final int numRows = 2130772878;
        public static final int numberOfColumns = 2130772911;
        public static final int numberOfRows = 2130772881;
        public static final int overlayDimActiveLevel = 2130772559;
        public static final int overlayDimDimmedLevel = 2130772560;
        public static final int overlayDimMaskColor = 2130772558;
        public static final int pageSize = 2130772877;
        public static final int pageWidth = 2130772879;
        public static final int pause = 2130772886;
        public static final int play = 2130772885;
        public static final int playbackControlButtonLabelStyle = 2130772546;
        public static final int playbackControlsActionIcons;
        public static final int playbackControlsButtonStyle = 2130772545;
        public static final int playbackControlsIconHighlightColor;
        public static final int playbackControlsTimeStyle = 2130772547;
        public static final int playbackProgressPrimaryColor;
        public static final int repeat = 2130772895;
        public static final int repeat_one = 2130772896;
        public static final int resizeTrigger = 2130772900;
        public static final int resizedPaddingAdjustmentBottom = 2130772904;
        public static final int resizedPaddingAdjustmentTop = 2130772903;
        public static final int resizedTextSize = 2130772901;
        public static final int reverseLayout = 2130772633;
        public static final int rewind = 2130772888;
        public static final int rowExpandedSelectedTopPadding;
        public static final int rowHeaderDockStyle = 2130772531;
        public static final int rowHeaderHeightPixels;
        public static final int rowHeaderMarginBottom;
        public static final int rowHeaderMarginTop;
        public static final int rowHeaderStyle;
        public static final int rowHeaderTextStyle = 2130772535;
        public static final int rowHeight = 2130772880;
        public static final int rowHorizontalGridStyle = 2130772529;
        public static final int rowHoverCardDescriptionStyle = 2130772538;
        public static final int rowHoverCardTitleStyle = 2130772537;
        public static final int rowMargin = 2130772912;
        public static final int rowsVerticalGridStyle = 2130772528;
        public static final int searchOrbBrightColor = 2130772908;
        public static final int searchOrbColor = 2130772907;
        public static final int searchOrbIcon = 2130772905;
        public static final int searchOrbIconColor = 2130772906;
        public static final int searchOrbViewStyle;
        public static final int selectedAnimationDelay = 2130772869;
        public static final int selectedAnimationDuration = 2130772870;
        public static final int shuffle = 2130772897;
        public static final int skip_next = 2130772889;
        public static final int skip_previous = 2130772890;
        public static final int spanCount = 2130772632;
        public static final int stackFromEnd = 2130772634;
        public static final int thumb_down = 2130772894;
        public static final int thumb_down_outline = 2130772893;
        public static final int thumb_up = 2130772892;
        public static final int thumb_up_outline = 2130772891;
        public static final int verticalMargin = 2130772876;
        public static final int windowAlignmentOffset = 2130772882;

        static 
        {
            guidedStepTheme = 2130772479;
            guidedStepThemeFlag = 2130772480;
            guidedStepEntryAnimation = 2130772481;
            guidedStepExitAnimation = 2130772482;
            guidedStepReentryAnimation = 2130772483;
            guidedStepReturnAnimation = 2130772484;
            guidanceEntryAnimation = 2130772485;
            guidedActionsEntryAnimation = 2130772491;
            guidedActionsSelectorShowAnimation = 2130772492;
            guidedActionsSelectorHideAnimation = 2130772493;
            guidedActionCheckedAnimation = 2130772504;
            guidedActionUncheckedAnimation = 2130772505;
            guidedActionPressedAnimation = 2130772506;
            guidedActionUnpressedAnimation = 2130772507;
            guidedActionEnabledChevronAlpha = 2130772508;
            guidedActionDisabledChevronAlpha = 2130772509;
            guidedActionContentWidth = 2130772510;
            guidedActionContentWidthNoIcon = 2130772511;
            guidedActionTitleMinLines = 2130772512;
            guidedActionTitleMaxLines = 2130772513;
            guidedActionDescriptionMinLines = 2130772514;
            guidedActionVerticalPadding = 2130772515;
            browseTitleViewStyle = 2130772525;
            rowHeaderStyle = 2130772530;
            rowHeaderMarginBottom = 2130772532;
            rowHeaderMarginTop = 2130772533;
            rowHeaderHeightPixels = 2130772534;
            rowExpandedSelectedTopPadding = 2130772536;
            baseCardViewStyle = 2130772539;
            imageCardViewStyle = 2130772540;
            defaultBrandColor = 2130772550;
            searchOrbViewStyle = 2130772553;
            playbackProgressPrimaryColor = 2130772555;
            playbackControlsIconHighlightColor = 2130772556;
            playbackControlsActionIcons = 2130772557;
        }
    }

    public static final class animator
    {

        public static final int lb_decelerator_2 = 2131099682;
        public static final int lb_decelerator_4;
        public static final int lb_guidance_entry = 2131099684;
        public static final int lb_guidedactions_entry = 2131099685;
        public static final int lb_guidedactions_item_checked = 2131099686;
        public static final int lb_guidedactions_item_pressed = 2131099687;
        public static final int lb_guidedactions_item_unchecked = 2131099688;
        public static final int lb_guidedactions_item_unpressed = 2131099689;
        public static final int lb_guidedactions_selector_hide = 2131099690;
        public static final int lb_guidedactions_selector_show = 2131099691;
        public static final int lb_guidedstep_slide_in_from_end = 2131099692;
        public static final int lb_guidedstep_slide_in_from_start = 2131099693;
        public static final int lb_guidedstep_slide_out_to_end = 2131099694;
        public static final int lb_guidedstep_slide_out_to_start = 2131099695;
        public static final int lb_playback_bg_fade_in;
        public static final int lb_playback_bg_fade_out;
        public static final int lb_playback_controls_fade_in;
        public static final int lb_playback_controls_fade_out;
        public static final int lb_playback_description_fade_in;
        public static final int lb_playback_description_fade_out;
        public static final int lb_playback_rows_fade_in = 2131099702;
        public static final int lb_playback_rows_fade_out = 2131099703;

        static 
        {
            lb_decelerator_4 = 2131099683;
            lb_playback_bg_fade_in = 2131099696;
            lb_playback_bg_fade_out = 2131099697;
            lb_playback_controls_fade_in = 2131099698;
            lb_playback_controls_fade_out = 2131099699;
            lb_playback_description_fade_in = 2131099700;
            lb_playback_description_fade_out = 2131099701;
        }
    }


}
