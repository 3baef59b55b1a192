package com.amazon.gloria.graphiq;

public final class R {
    public static final class id
    {
        public static final int animation_category_tag = 0x7f120013;
        public static final int explore_by_touch_helper = 0x7f120017;
        public static final int markup_config_tag = 0x7f1200af;
        public static final int scroll_category_tag = 0x7f1200b8;
        public static final int scroll_config_tag = 0x7f1200b9;
        public static final int scroll_listener_tag = 0x7f1200ba;
        public static final int text_view_watcher_tag = 0x7f1200be;
        public static final int tts_url_tag = 0x7f1200c7;
        public static final int view_event_handler_tag = 0x7f1200c9;
        public static final int view_name_tag = 0x7f1200ca;
        public static final int view_tag = 0x7f1200cc;
    }
    public static final class raw{
        public static final int gloria_manifest = 0x7f090002;
    }
    public static final class string{
        public static final int hyphen_dictionary_name = 0x7f0a00a0;
    }
}
