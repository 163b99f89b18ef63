// Stand-in for Huawei Mobile Services' in-app purchase consume request.
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
    public String developerChallenge;
}
