// Stand-in for Huawei Mobile Services' in-app purchase pay screen result.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class GetBuyIntentResult extends Result {
    public GetBuyIntentResult(Status status) {
        super(status);
    }
}
