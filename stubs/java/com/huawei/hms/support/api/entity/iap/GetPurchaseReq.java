// Stand-in for Huawei Mobile Services' in-app purchase owned-purchases request.
package com.huawei.hms.support.api.entity.iap;

public class GetPurchaseReq {
    public int priceType;
}
