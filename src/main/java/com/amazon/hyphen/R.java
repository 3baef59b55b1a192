package com.amazon.hyphen;

public final class R {
    public static final class string {
        public static final int hyphen_dictionary_name = 2131361952;
    }
}
