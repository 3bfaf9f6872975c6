// Stand-in for the Pangle (穿山甲) ad SDK's com.bytedance.sdk.openadsdk.TTAdLoadType, which no registry serves.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
