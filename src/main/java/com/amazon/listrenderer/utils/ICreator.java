/*
 * Generic factory whose create method receives its arguments as an untyped Object array.
 */
package com.amazon.listrenderer.utils;

public interface ICreator<R, A> {
    R create (Object[] arguments);
}
