// Stand-in for Huawei Mobile Services' in-app purchase entry point.
package com.huawei.hms.support.api.iap.json;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
