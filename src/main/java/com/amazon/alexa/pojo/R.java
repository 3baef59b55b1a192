package com.amazon.alexa.pojo;

/**
 * Resource locator.
 */
public final class R {
}
