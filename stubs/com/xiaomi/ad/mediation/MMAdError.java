package com.xiaomi.ad.mediation;

/**
 * Stand-in (Xiaomi ad-mediation SDK): why an ad could not show.
 */
public class MMAdError {
    public static final int ERROR_NO_TAG_ID = -100;
    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }

    /**
     * This is the only error these stubs produce, while the real SDK also reports load failures.
     */
    public static MMAdError noTagId() {
        return new MMAdError(ERROR_NO_TAG_ID, "empty ad tag id");
    }
}
