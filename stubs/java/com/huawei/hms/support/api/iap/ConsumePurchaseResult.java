// Stand-in for Huawei Mobile Services' in-app purchase consume result.
package com.huawei.hms.support.api.iap;

public class ConsumePurchaseResult {
}
