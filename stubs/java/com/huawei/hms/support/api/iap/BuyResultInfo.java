// Stand-in for Huawei Mobile Services' in-app purchase pay result.
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {
    private final int returnCode;
    private final String purchaseData;
    private final String signature;

    public BuyResultInfo(int returnCode, String purchaseData, String signature) {
        this.returnCode = returnCode;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return purchaseData;
    }

    public String getInAppDataSignature() {
        return signature;
    }
}
