/*
 * Maps a theme name and a series index to a default color string, falling back to the one_design
 * palette when the name is not registered.
 */
package com.amazon.gloria.graphiq.widget.chart.themes;

import java.util.HashMap;

/**
 * Default series colors per color theme. Series take the color at their index, wrapping around.
 */
public class SeriesTheme {

    private static final String[] ONE_DESIGN = {
            "#00a8e1", "#ff9900", "#8ac640", "#e8447a", "#9b6ad2", "#f2c200"
    };

    private static final HashMap<String, String[]> THEMES = new HashMap<>();

    static {
        THEMES.put("one_design", ONE_DESIGN);
    }

    /**
     * An unknown theme uses the one_design colors.
     *
     * @return a color as "#rrggbb"
     */
    public static String getDefaultColor(String theme, int index) {
        String[] colors = THEMES.get(theme);
        if (colors == null) {
            colors = ONE_DESIGN;
        }
        // Example: with six colors, index 7 gives colors[1] and index -2 gives colors[2].
        return colors[Math.abs(index) % colors.length];
    }
}
