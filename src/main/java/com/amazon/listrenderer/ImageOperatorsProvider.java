package com.amazon.listrenderer;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * T is the operator type built by create. Failures while constructing the registered class reach
 * the caller as the reflective exceptions declared on create.
 */
public interface ImageOperatorsProvider<T> {

    /**
     * Predefined operator name for use with has, create and register.
     */
    public static final String GAUSSIAN_BLUR = "gaussian_blur";

    /**
     * Check if a operator exists in the image operators provider.
     *
     * @param  operatorName the name of the operator
     * @return                   whether the operator exists
     */
    boolean has(String operatorName);

    /**
     * Instantiates an instance of an image operator
     *
     * @param  operatorName
     *            the name of the operator
     * @param  parameters
     *            arguments of the constructor
     * @param  type
     *            The description of the image size
     * @param  context
     *            The context of the application
     * @return image operator Object
     * @throws IllegalAccessException
     *             if an error occurs
     * @throws InvocationTargetException
     *             if an error occurs
     * @throws InstantiationException
     *             if an error occurs
     */
    T create(String operatorName, List<Object> parameters, String type, Context context) throws
            IllegalAccessException, InvocationTargetException, InstantiationException;

    /**
     * To add a new operator.
     *
     * @param operatorName
     *            the name of the operator
     * @param operatorClass
     *            Runtime Class Type of the operator
     */
    void register(String operatorName, Class<? extends T> operatorClass);

}
