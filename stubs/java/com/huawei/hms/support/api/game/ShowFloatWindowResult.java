// Stand-in for Huawei Mobile Services' float window result.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class ShowFloatWindowResult extends Result {
    public ShowFloatWindowResult(Status status) {
        super(status);
    }
}
