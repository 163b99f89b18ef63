// Stand-in for Huawei Mobile Services' analytics tools.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    public static void enableLog() {
    }
}
