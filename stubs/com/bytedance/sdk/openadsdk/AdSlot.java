package com.bytedance.sdk.openadsdk;

/**
 * Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt:
 * the request parameters of one ad. The stand-in keeps them but never reads them.
 */
public class AdSlot {

    private final String mCodeId;
    private final float mExpressViewWidth;
    private final float mExpressViewHeight;
    private final int mImageWidth;
    private final int mImageHeight;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mExpressViewWidth = builder.mExpressViewWidth;
        mExpressViewHeight = builder.mExpressViewHeight;
        mImageWidth = builder.mImageWidth;
        mImageHeight = builder.mImageHeight;
    }

    public static class Builder {
        private String mCodeId;
        private float mExpressViewWidth;
        private float mExpressViewHeight;
        private int mImageWidth;
        private int mImageHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressViewWidth = width;
            mExpressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
