// Stand-in for Huawei Mobile Services' real-name screen result; no screen without a signed-in player.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class CertificateIntentResult extends Result {
    public CertificateIntentResult(Status status) {
        super(status);
    }

    public Intent getCertificationIntent() {
        return null;
    }
}
