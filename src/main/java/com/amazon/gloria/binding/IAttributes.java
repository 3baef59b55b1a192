package com.amazon.gloria.binding;

/**
 * The attributes a template is evaluated against: resource maps under "@" names, theme attributes
 * under "?" names, and factory settings such as the scale factor.
 */
public interface IAttributes extends IOptMap {
}
