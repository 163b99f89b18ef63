// Stand-in for Huawei Mobile Services' in-app purchase pay request.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public int priceType;
    public String productId;
    public String productName;
    public String amount;
    public String country;
    public String currency;
    public String sdkChannel;
    public String serviceCatalog;
    public String developerPayload;
}
