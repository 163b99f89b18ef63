// Stand-in for Huawei Mobile Services' games entry point: the player is the signed-in account's.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import com.huawei.hmf.tasks.Task;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity, SignInHuaweiId account) {
        return new PlayersClient(account);
    }

    public static class PlayersClient {
        private final SignInHuaweiId account;

        PlayersClient(SignInHuaweiId account) {
            this.account = account;
        }

        public Task<Player> getCurrentPlayer() {
            return new Task<>(new Player(account), null);
        }
    }
}
