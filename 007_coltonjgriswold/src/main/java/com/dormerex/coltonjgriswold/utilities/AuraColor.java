/*
 * Wraps a Bukkit Color built from a packed 0xRRGGBB int and reads its red, green and blue back;
 * fromRGB is the only way to build one.
 */
package com.dormerex.coltonjgriswold.utilities;

import org.bukkit.Color;

/**
 * An aura's RGB colour, as the older commands store it.
 */
public class AuraColor {

    private final Color color;

    private AuraColor(Color color) {
        this.color = color;
    }

    public static AuraColor fromRGB(int rgb) {
        return new AuraColor(Color.fromRGB(rgb));
    }

    public int getRed() {
        return color.getRed();
    }

    public int getGreen() {
        return color.getGreen();
    }

    public int getBlue() {
        return color.getBlue();
    }
}
