package com.amazon.listrenderer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;
import com.amazon.listrenderer.scrolling.ScrollConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * This class provides scroll configs for all supported scroll types.
 * <p>
 * To override scroll configs for default scroll types, create a derived class,
 * and in the constructor call {@code mScrollConfigMap.put()} for the scroll type.
 * <p>
 * To provide custom scroll configs for non-default types, call
 * {@code setCustomScrollConfig()} for the scroll type you wish to set.
 */
public class DefaultScrollConfigProvider implements ScrollConfigProvider {

    private static final String TAG = LogTag.getTagForClass(DefaultScrollConfigProvider.class);

    /**
     * Index scroll duration is bounded between 533 and 1533 ms. Page and karaoke scroll use fixed
     * durations of 1000 and 966 ms.
     */
    @VisibleForTesting
    static ScrollConfig INDEX_SCROLL_CONFIG = ScrollConfig.builder()
            .version(1)
            .scrollType("indexScroll")
            .verticalSnapPreference(SnapPreference.SNAP_TO_START)
            .horizontalSnapPreference(SnapPreference.SNAP_TO_START)
            .snapOffset(0)
            .minDurationInMs(533)
            .maxDurationInMs(1533)
            .build();

    @VisibleForTesting
    static ScrollConfig PAGE_SCROLL_CONFIG = ScrollConfig.builder()
            .version(1)
            .scrollType("pageScroll")
            .snapOffset(0)
            .durationInMs(1000)
            .indexOverlapCount(0)
            .build();

    @VisibleForTesting
    static ScrollConfig KARAOKE_SCROLL_CONFIG = ScrollConfig.builder()
            .version(1)
            .scrollType("karaokeScroll")
            .verticalSnapPreference(SnapPreference.SNAP_TO_NEAREST)
            .horizontalSnapPreference(SnapPreference.SNAP_TO_NEAREST)
            .snapOffset(0)
            .durationInMs(966)
            .build();

    protected Map<String, ScrollConfig> mScrollConfigMap;

    public DefaultScrollConfigProvider() {
        //We do not care about the case of the string here as if case differs we should treat it as same
        mScrollConfigMap = new TreeMap<String, ScrollConfig>(String.CASE_INSENSITIVE_ORDER);

        // Because keys are compared ignoring case, a lookup of "INDEXSCROLL" finds this entry.
        mScrollConfigMap.put("indexScroll", INDEX_SCROLL_CONFIG);
        mScrollConfigMap.put("pageScroll", PAGE_SCROLL_CONFIG);
        mScrollConfigMap.put("karaokeScroll", KARAOKE_SCROLL_CONFIG);
    }

    /**
     * Override method to set custom scroll config.
     */
    @Override
    public void setCustomScrollConfig(@NonNull String customScrollType, @Nullable ScrollConfig scrollConfig) {
        // Replaces any entry whose name matches ignoring case, including the three defaults. A
        // null config is stored as given.
        mScrollConfigMap.put(customScrollType, scrollConfig);
    }

    /**
     * Override method to provide custom scroll config.
     *
     * @return the scroll config for the type requested
     */
    @Override
    @NonNull
    public ScrollConfig provideScrollConfig(@NonNull String scrollType) {
        // Returns null for a type never registered or one registered with a null config.
        return mScrollConfigMap.get(scrollType);
    }

}
