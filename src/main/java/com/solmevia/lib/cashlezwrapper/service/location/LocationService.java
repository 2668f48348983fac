package com.solmevia.lib.cashlezwrapper.service.location;

import com.facebook.react.bridge.Promise;

/**
 * A {@link LocationService} interface that describes sub-classes' contract for sub services class
 */
public interface LocationService {


    /**
     * Check if GPS is supported by the smartphone
     *
     * @param promise The promise.
     */
    void isSupported(Promise promise);

    /**
     * Check if GPS is enabled.
     *
     * @param promise The promise.
     */
    void isEnabled(Promise promise);
}
