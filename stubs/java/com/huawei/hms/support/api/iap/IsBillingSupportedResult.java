// Stand-in for Huawei Mobile Services' in-app purchase support result.
package com.huawei.hms.support.api.iap;

public class IsBillingSupportedResult {
}
