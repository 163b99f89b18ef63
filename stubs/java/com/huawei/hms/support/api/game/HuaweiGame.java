// Stand-in for Huawei Mobile Services' game API, for a player who has not signed in.
package com.huawei.hms.support.api.game;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";
    public static final int NOT_SIGNED_IN = 7013;

    public static class HuaweiGameApi {
        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            // Status 0 comes back, yet no float window is shown.
            return new PendingResult<>(new ShowFloatWindowResult(new Status(0)));
        }

        public static PendingResult<Result> hideFloatWindow(HuaweiApiClient client, Activity activity) {
            return new PendingResult<>(new Result(new Status(0)));
        }

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<>(new PlayerCertificationInfo(new Status(NOT_SIGNED_IN)));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(new Status(NOT_SIGNED_IN)));
        }
    }
}
