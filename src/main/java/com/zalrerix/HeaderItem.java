package com.zalrerix;

/**
 * The header row of a day group.
 */
public final class HeaderItem {
    public final String label;

    public HeaderItem(String label) {
        this.label = label;
    }
}
