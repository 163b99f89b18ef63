// Stand-in for Huawei Mobile Services' signed-in account, with its game player's details.
package com.huawei.hms.support.api.hwid;

import java.io.Serializable;

public class SignInHuaweiId implements Serializable {
    public final String playerId;
    public final String displayName;
    public final int level;
    public final String playerSign;
    public final String signTs;

    public SignInHuaweiId(String playerId, String displayName, int level, String playerSign, String signTs) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
        this.playerSign = playerSign;
        this.signTs = signTs;
    }
}
