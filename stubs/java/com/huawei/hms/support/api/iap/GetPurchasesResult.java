// Stand-in for Huawei Mobile Services' in-app purchase owned-purchases result.
package com.huawei.hms.support.api.iap;

import java.util.List;

public class GetPurchasesResult {
    private final int returnCode;
    private final List<String> purchaseData;
    private final List<String> signatures;

    public GetPurchasesResult(int returnCode, List<String> purchaseData, List<String> signatures) {
        this.returnCode = returnCode;
        this.purchaseData = purchaseData;
        this.signatures = signatures;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public List<String> getInAppPurchaseDataList() {
        return purchaseData;
    }

    public List<String> getInAppSignature() {
        return signatures;
    }
}
