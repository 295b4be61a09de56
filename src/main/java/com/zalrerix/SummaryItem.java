package com.zalrerix;

/**
 * The summary row of a day group, with the group's earnings in cents.
 */
public final class SummaryItem {
    public final String label;
    public final int totalCents;

    public SummaryItem(String label, int totalCents) {
        this.label = label;
        this.totalCents = totalCents;
    }
}
