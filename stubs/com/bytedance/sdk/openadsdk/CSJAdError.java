// Stand-in for the Pangle (穿山甲) ad SDK's com.bytedance.sdk.openadsdk.CSJAdError, which no registry serves.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    /**
     * The SDK's code for "no ad filled".
     */
    public static final int NO_AD = 20001;

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
