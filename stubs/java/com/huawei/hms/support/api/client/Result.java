// Stand-in for Huawei Mobile Services' call result.
package com.huawei.hms.support.api.client;

public class Result {
    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
