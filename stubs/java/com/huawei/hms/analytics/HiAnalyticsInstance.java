// Stand-in for Huawei Mobile Services' analytics instance.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
