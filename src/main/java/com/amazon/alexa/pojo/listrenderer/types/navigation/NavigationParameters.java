package com.amazon.alexa.pojo.listrenderer.types.navigation;

import com.amazon.alexa.pojo.AlexaObject;

/* This class is a base type for all of the different parameter types that can be used
 * when sending navigation commands
 */
public abstract class NavigationParameters extends AlexaObject
{
}
