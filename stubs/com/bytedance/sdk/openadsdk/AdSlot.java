// Stand-in for the Pangle (穿山甲) ad SDK's com.bytedance.sdk.openadsdk.AdSlot, which no registry serves.
// Holds what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private TTAdLoadType adLoadType;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        /**
         * Width and height in dp.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            adSlot.expressViewAcceptedWidth = width;
            adSlot.expressViewAcceptedHeight = height;
            return this;
        }

        /**
         * Width and height in px.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            adSlot.imageAcceptedWidth = width;
            adSlot.imageAcceptedHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            adSlot.adLoadType = adLoadType;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
