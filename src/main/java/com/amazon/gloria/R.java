package com.amazon.gloria;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772631;
        public static final int reverseLayout = 2130772633;
        public static final int spanCount = 2130772632;
        public static final int stackFromEnd = 2130772634;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131559226;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131559227;
        public static final int item_touch_helper_swipe_escape_velocity = 2131559228;
    }

    public static final class id {
        public static final int animation_category_tag = 2131886099;
        public static final int explore_by_touch_helper = 2131886103;
        public static final int item_touch_helper_previous_elevation = 2131886236;
        public static final int markup_config_tag = 2131886255;
        public static final int scroll_category_tag = 2131886264;
        public static final int scroll_config_tag = 2131886265;
        public static final int scroll_listener_tag = 2131886266;
        public static final int text_view_watcher_tag = 2131886272;
        public static final int tts_url_tag = 2131886281;
        public static final int view_event_handler_tag = 2131886283;
        public static final int view_name_tag = 2131886284;
        public static final int view_tag = 2131886286;
    }

    public static final class string {
        public static final int hyphen_dictionary_name = 2131361952;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, 2130772631, 2130772632, 2130772633, 2130772634, 2130772635, 2130772636, 2130772637, 2130772638, 2130772639};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
