// Stand-in for Huawei Mobile Services' in-app purchase client: not signed in unless a test calls setSignedInAccount.
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.huawei.hmf.tasks.Task;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final int NOT_SIGNED_IN = 60050;
    public static final int CANCELLED = 60000;
    public static final int NOT_OWNED = 60052;

    // purchase data -> signature, owned until consumed; null while no account is signed in
    private static volatile Map<String, String> owned;

    // For tests only: signs in an account owning these purchases (data JSON with "purchaseToken" -> signature); null signs out.
    public static synchronized void setSignedInAccount(Map<String, String> ownedPurchases) {
        owned = ownedPurchases == null ? null : new LinkedHashMap<>(ownedPurchases);
    }

    private static <T> Task<T> failed(int code) {
        return new Task<>(null, new IapApiException(new Status(code)));
    }

    public Task<IsBillingSupportedResult> isBillingSupported() {
        return owned == null ? IapClient.<IsBillingSupportedResult>failed(NOT_SIGNED_IN)
                : new Task<>(new IsBillingSupportedResult(), null);
    }

    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        synchronized (IapClient.class) {
            if (owned == null) {
                return failed(NOT_SIGNED_IN);
            }
            // req.priceType is ignored, so every owned purchase comes back, whereas the service
            // lists only purchases of the requested type.
            return new Task<>(new GetPurchasesResult(0, new ArrayList<>(owned.keySet()), new ArrayList<>(owned.values())), null);
        }
    }

    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        if (owned == null) {
            return failed(NOT_SIGNED_IN);
        }
        // The service receives the whole request, but here priceType, productName, country,
        // currency and the other fields are dropped from the pay intent.
        Intent pay = new Intent(ACTION_PAY).putExtra("productId", req.productId).putExtra("amount", req.amount)
                .putExtra("developerPayload", req.developerPayload);
        return new Task<>(new GetBuyIntentResult(new Status(0, pay)), null);
    }

    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        synchronized (IapClient.class) {
            if (owned == null || data == null) {
                return new BuyResultInfo(owned == null ? NOT_SIGNED_IN : CANCELLED, null, null);
            }
            BuyResultInfo info = new BuyResultInfo(data.getIntExtra("returnCode", CANCELLED),
                    data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
            if (info.getReturnCode() == 0 && info.getInAppPurchaseData() != null) {
                owned.put(info.getInAppPurchaseData(), info.getInAppDataSignature());
            }
            return info;
        }
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        synchronized (IapClient.class) {
            if (owned == null) {
                return failed(NOT_SIGNED_IN);
            }
            for (Iterator<String> it = owned.keySet().iterator(); it.hasNext(); ) {
                if (TextUtils.equals(req.purchaseToken, JSON.parseObject(it.next()).getString("purchaseToken"))) {
                    it.remove();
                    return new Task<>(new ConsumePurchaseResult(), null);
                }
            }
            return failed(NOT_OWNED);
        }
    }
}
