// Stand-in for Huawei Mobile Services' sign-in client.
package com.huawei.hms.auth.api.signin;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class HuaweiIdSignInClient {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.signin.SIGN_IN";

    HuaweiIdSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        // Succeeds at once; real sign-out runs asynchronously.
        return new Task<>(null, null);
    }
}
