package com.prirerio.android.sdk;

/**
 * This enum used to determine card processing mode
 */
public enum CLCardProcessingMode {
    /**
     * Local Card Processing mode.
     */
    LOCAL_CARD,
    /**
     * International Card Processing mode.
     */
    INTERNATIONAL_CARD;
}
