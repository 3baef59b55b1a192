/*
 * Holds only the X/Y enum used to tell the two screen axes apart.
 */
package com.amazon.gloria.graphiq.widget.chart.axes;

/**
 * The two screen axes of a chart. Which one carries the primary field depends on rotation.
 */
public class Axis {
    public enum TYPE { X, Y }
}
