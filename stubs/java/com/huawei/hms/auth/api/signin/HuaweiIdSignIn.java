// Stand-in for Huawei Mobile Services' account sign-in: the sign-in screen answers a SignInHuaweiId under EXTRA_ACCOUNT.
package com.huawei.hms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.io.Serializable;

import com.huawei.hmf.tasks.Task;

public class HuaweiIdSignIn {
    public static final String EXTRA_ACCOUNT = "com.huawei.hms.signin.ACCOUNT";
    public static final int SIGN_IN_FAILED = 2012;

    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        // Both arguments are ignored in this stub, unlike the real client, which is built for the
        // activity and options.
        return new HuaweiIdSignInClient();
    }

    public static Task<SignInHuaweiId> getSignedInAccountFromIntent(Intent data) {
        Serializable account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof SignInHuaweiId) {
            return new Task<>((SignInHuaweiId) account, null);
        }
        return new Task<>(null, new ApiException(new Status(SIGN_IN_FAILED)));
    }
}
