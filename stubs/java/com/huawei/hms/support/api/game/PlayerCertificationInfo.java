// Stand-in for Huawei Mobile Services' player real-name information; unknown (-1) without a signed-in player.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo extends Result {
    public PlayerCertificationInfo(Status status) {
        super(status);
    }

    public int hasAdault() {
        return -1;
    }
}
