package com.amazon.tv.caltrain.dozer;

import com.google.common.collect.Sets;

import java.util.HashSet;

public class DozerExperience {
    private static final HashSet<String> mFullExperienceCountries;

    static {
        // Country codes are matched exactly and case-sensitively, so "us" or "gb" would not count.
        mFullExperienceCountries = Sets.newHashSet("US", "GB", "DE", "AT", "JP", "IN");
    }

    // An unknown country (null) is treated as a full experience country.
    public static boolean isFullExperience(String cor) {
        return cor == null || mFullExperienceCountries.contains(cor);
    }
}
