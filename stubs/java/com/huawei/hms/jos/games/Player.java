// Stand-in for Huawei Mobile Services' game player.
package com.huawei.hms.jos.games;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class Player {
    private final SignInHuaweiId account;

    Player(SignInHuaweiId account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.playerId;
    }

    public String getDisplayName() {
        return account.displayName;
    }

    public String getPlayerSign() {
        return account.playerSign;
    }

    public String getSignTs() {
        return account.signTs;
    }

    public LevelInfo getLevelInfo() {
        return new LevelInfo(new Level(account.level));
    }

    public static class LevelInfo {
        private final Level current;

        LevelInfo(Level current) {
            this.current = current;
        }

        public Level getCurrentLevel() {
            return current;
        }
    }

    public static class Level {
        private final int number;

        Level(int number) {
            this.number = number;
        }

        public int getLevelNumber() {
            return number;
        }
    }
}
