/*
 * URL parameter presets a request can carry through the deprecated load overload; getUrlParams
 * falls back to NONE.
 */
package com.amazon.tv.caltrain.images;

public enum ImageLoaderUrlParams {
    NONE,
    FOR_CAROUSEL,
    FOR_CAROUSEL_SCALED,
    FOR_CAROUSEL_COLLAGE,
    FOR_CAROUSEL_PERSON,
    FOR_FARFIELD_CAROUSEL,
    FOR_FARFIELD_CAROUSEL_SCALED,
    FOR_BACKGROUND,
    FOR_BANNER,
    FOR_TALL_BANNER
}
