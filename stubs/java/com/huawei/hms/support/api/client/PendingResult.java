// Stand-in for Huawei Mobile Services' pending result: the result is known when it is made.
package com.huawei.hms.support.api.client;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
