package com.amazon.gloria.runtime;

public final class R {
    public static final class anim {
        public static final int interpolator_accelerate_decelerate = 2131034157;
        public static final int interpolator_decelerate = 2131034158;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130772146;
        public static final int layoutManager = 2130772631;
        public static final int normal_color = 2130772236;
        public static final int spanCount = 2130772632;
        public static final int reverseLayout = 2130772633;
        public static final int stackFromEnd = 2130772634;
        public static final int fastScrollEnabled = 2130772635;
        public static final int fastScrollVerticalThumbDrawable = 2130772636;
        public static final int fastScrollVerticalTrackDrawable = 2130772637;
        public static final int fastScrollHorizontalThumbDrawable = 2130772638;
        public static final int fastScrollHorizontalTrackDrawable = 2130772639;
        public static final int keylines = 2130772437;
        public static final int statusBarBackground = 2130772438;
        public static final int layout_dodgeInsetEdges = 2130772444;
        public static final int layout_behavior = 2130772439;
        public static final int layout_anchor = 2130772440;
        public static final int layout_anchorGravity = 2130772442;
        public static final int layout_keyline = 2130772441;
        public static final int layout_insetEdge = 2130772443;
        public static final int fontProviderAuthority = 2130772469;
        public static final int fontProviderPackage = 2130772470;
        public static final int fontProviderQuery = 2130772471;
        public static final int fontProviderCerts = 2130772472;
        public static final int fontProviderFetchStrategy = 2130772473;
        public static final int fontProviderFetchTimeout = 2130772474;
        public static final int fontStyle = 2130772475;
        public static final int font = 2130772476;
        public static final int fontWeight = 2130772477;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427331;
        public static final int is_spot = 2131427332;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131493056;
        public static final int notification_icon_bg_color = 2131493299;
        public static final int notification_material_background_media_default_color = 2131493300;
        public static final int primary_text_default_material_dark = 2131493306;
        public static final int ripple_material_light = 2131493311;
        public static final int secondary_text_default_material_dark = 2131493312;
        public static final int secondary_text_default_material_light = 2131493313;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131558987;
        public static final int compat_button_inset_vertical_material = 2131558988;
        public static final int compat_button_padding_horizontal_material = 2131558989;
        public static final int compat_button_padding_vertical_material = 2131558990;
        public static final int compat_control_corner_material = 2131558991;
        public static final int notification_content_margin_start = 2131558919;
        public static final int notification_main_column_padding_top = 2131558920;
        public static final int notification_media_narrow_margin = 2131558921;
        public static final int notification_right_side_padding_top = 2131558705;
        public static final int fastscroll_default_thickness = 2131559216;
        public static final int fastscroll_margin = 2131559217;
        public static final int fastscroll_minimum_range = 2131559218;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131559226;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131559227;
        public static final int item_touch_helper_swipe_escape_velocity = 2131559228;
        public static final int motion_motion_decelerate_factor = 2131559407;
        public static final int notification_action_icon_size = 2131559408;
        public static final int notification_action_text_size = 2131559409;
        public static final int notification_big_circle_margin = 2131559410;
        public static final int notification_large_icon_height = 2131559411;
        public static final int notification_large_icon_width = 2131559412;
        public static final int notification_right_icon_size = 2131559413;
        public static final int notification_small_icon_background_padding = 2131559414;
        public static final int notification_small_icon_size_as_large = 2131559415;
        public static final int notification_subtext_size = 2131559416;
        public static final int notification_top_pad = 2131559417;
        public static final int notification_top_pad_large_text = 2131559418;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130839938;
        public static final int notification_bg = 2130839939;
        public static final int notification_bg_low = 2130839940;
        public static final int notification_bg_low_normal = 2130839941;
        public static final int notification_bg_low_pressed = 2130839942;
        public static final int notification_bg_normal = 2130839943;
        public static final int notification_bg_normal_pressed = 2130839944;
        public static final int notification_icon_background = 2130839945;
        public static final int notification_template_icon_bg = 2130840040;
        public static final int notification_template_icon_low_bg = 2130840041;
        public static final int notification_tile_bg = 2130839946;
        public static final int notify_panel_notification_icon_bg = 2130839947;
    }

    public static final class id {
        public static final int all = 2131886345;
        public static final int async = 2131886347;
        public static final int blocking = 2131886348;
        public static final int bottom = 2131886289;
        public static final int center = 2131886335;
        public static final int center_horizontal = 2131886336;
        public static final int center_vertical = 2131886337;
        public static final int chronometer = 2131886629;
        public static final int clip_horizontal = 2131886341;
        public static final int clip_vertical = 2131886342;
        public static final int end = 2131886290;
        public static final int fill = 2131886343;
        public static final int fill_horizontal = 2131886344;
        public static final int fill_vertical = 2131886338;
        public static final int forever = 2131886349;
        public static final int icon = 2131886387;
        public static final int italic = 2131886350;
        public static final int left = 2131886291;
        public static final int line1 = 2131886252;
        public static final int line3 = 2131886253;
        public static final int none = 2131886310;
        public static final int normal = 2131886313;
        public static final int right = 2131886292;
        public static final int start = 2131886293;
        public static final int text = 2131886270;
        public static final int text2 = 2131886271;
        public static final int time = 2131886628;
        public static final int title = 2131886275;
        public static final int top = 2131886294;
        public static final int action_container = 2131886617;
        public static final int action_image = 2131886618;
        public static final int action_text = 2131886619;
        public static final int action0 = 2131886620;
        public static final int cancel_action = 2131886621;
        public static final int status_bar_latest_event_content = 2131886622;
        public static final int media_actions = 2131886623;
        public static final int action_divider = 2131886624;
        public static final int notification_main_column_container = 2131886625;
        public static final int notification_main_column = 2131886626;
        public static final int right_side = 2131886627;
        public static final int info = 2131886376;
        public static final int actions = 2131886631;
        public static final int notification_background = 2131886630;
        public static final int icon_group = 2131886632;
        public static final int right_icon = 2131886633;
        public static final int footer = 2131886232;
        public static final int explore_by_touch_helper = 2131886103;
        public static final int item_touch_helper_previous_elevation = 2131886236;
        public static final int view_tag = 2131886286;
        public static final int detail = 2131886102;
        public static final int left_header = 2131886251;
        public static final int right_header = 2131886260;
        public static final int scroll_category_tag = 2131886264;
        public static final int animation_category_tag = 2131886099;
        public static final int view_name_tag = 2131886284;
        public static final int view_event_handler_tag = 2131886283;
        public static final int header = 2131886234;
        public static final int background = 2131886101;
        public static final int top_frame = 2131886431;
        public static final int markup_config_tag = 2131886255;
        public static final int list_recycler_view = 2131886254;
        public static final int scroll_listener_tag = 2131886266;
        public static final int scroll_config_tag = 2131886265;
        public static final int tts_url_tag = 2131886281;
        public static final int text_view_watcher_tag = 2131886272;
        public static final int tag_transition_group = 2131886269;
        public static final int end_padder = 2131886634;
    }

    public static final class integer {
        public static final int smooth_scroller_default_duration = 2131689599;
        public static final int smooth_scroller_karaoke_duration = 2131689600;
        public static final int smooth_scroller_show_more_duration = 2131689601;
        public static final int cancel_button_image_alpha = 2131689554;
        public static final int status_bar_notification_info_maxnum = 2131689602;
    }

    public static final class layout {
        public static final int notification_action = 2130969011;
        public static final int notification_action_tombstone = 2130969012;
        public static final int notification_media_action = 2130969013;
        public static final int notification_media_cancel_action = 2130969014;
        public static final int notification_template_big_media = 2130969015;
        public static final int notification_template_big_media_custom = 2130969016;
        public static final int notification_template_big_media_narrow = 2130969017;
        public static final int notification_template_big_media_narrow_custom = 2130969018;
        public static final int notification_template_custom_big = 2130969019;
        public static final int notification_template_icon_group = 2130969020;
        public static final int notification_template_lines_media = 2130969021;
        public static final int notification_template_media = 2130969022;
        public static final int notification_template_media_custom = 2130969023;
        public static final int notification_template_part_chronometer = 2130969024;
        public static final int notification_template_part_time = 2130969025;
        public static final int activity_gloria = 2130968604;
    }

    public static final class mipmap {
        public static final int gloria_icon = 2130903040;
    }

    public static final class raw {
        public static final int capabilities_payload = 2131296256;
    }

    public static final class string {
        public static final int app_name = 2131361942;
        public static final int hyphen_dictionary_name = 2131361952;
        public static final int status_bar_notification_info_overflow = 2131361815;
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131625598;
        public static final int TextAppearance_Compat_Notification = 2131624421;
        public static final int TextAppearance_Compat_Notification_Title = 2131624427;
        public static final int Widget_Compat_NotificationActionContainer = 2131624555;
        public static final int Widget_Compat_NotificationActionText = 2131624556;
        public static final int TextAppearance_Compat_Notification_Info = 2131624422;
        public static final int TextAppearance_Compat_Notification_Time = 2131624425;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131625022;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624426;
        public static final int TextAppearance_Compat_Notification_Media = 2131624424;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131625023;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624428;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624423;
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int[] CoordinatorLayout = new int[]{2130772437, 2130772438};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130772439,
                2130772440, 2130772441, 2130772442, 2130772443, 2130772444};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] FontFamily = new int[]{2130772469, 2130772470, 2130772471,
                2130772472, 2130772473, 2130772474};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095,
                2130772475, 2130772476, 2130772477};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
