package com.zalrerix;

/**
 * The type of DeviceListAdapter.sharedFormatter, which nothing sets or reads.
 */
public final class SharedFormatter {
}
