// Stand-in for the Pangle ad SDK's AdSlot (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final float expressWidth;
    final String mediaExtra;

    AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidth = b.expressWidth;
        mediaExtra = b.mediaExtra;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private float expressWidth;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This and the other setters that drop their argument, and the height in
         * setExpressViewAcceptedSize, are stored by the Pangle SDK's AdSlot but ignored in this
         * stub.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
