// Stand-in for Huawei Mobile Services' game services client.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
