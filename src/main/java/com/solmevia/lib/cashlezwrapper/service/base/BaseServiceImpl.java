/*
 * Hands the results of native work back to React Native JavaScript. A caller stores a Promise with
 * setPromise; when the work ends, a Response is turned into a writable map and either settles that
 * stored promise or is emitted as a named device event on the JS side. The promise field is the
 * one piece of state shared between the call that starts the work and the code that finishes it.
 * sendPromise clears that field, so each stored promise is settled at most once.
 */
package com.solmevia.lib.cashlezwrapper.service.base;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.model.Response;

import java.net.HttpURLConnection;

/**
 * Keeps the promise of the latest call and hands results to JavaScript: a Response settles that
 * promise (resolved with the Response map, whatever its success) or goes out as a device event.
 */
public class BaseServiceImpl implements BaseService {
    private final ReactContext mContext;
    /**
     * Holds one pending promise at a time: setPromise replaces whatever was stored, and
     * sendPromise sets it back to null.
     */
    private Promise mPromise;

    public BaseServiceImpl(ReactContext context) {
        mContext = context;
    }

    public ReactContext getContext() {
        return mContext;
    }

    public void setPromise(Promise promise) {
        mPromise = promise;
    }

    /**
     * Clearing the field after resolve means a second Response with no new setPromise in between
     * finds null and is dropped.
     */
    public synchronized void sendPromise(Response response) {
        if (mPromise != null) {
            mPromise.resolve(response.toWritableMap());
            mPromise = null;
        }
    }

    public void sendEvent(String eventName, Response response) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, response.toWritableMap());
    }

    /**
     * The permission outcomes end the pending call: a grant resolves with 200 and success true, a
     * denial with 500 and success false.
     */
    public void requestPermissionGranted() {
        sendPromise(new Response(HttpURLConnection.HTTP_OK, mContext.getString(R.string.initialize_success), true));
    }

    public void requestPermissionDenied() {
        sendPromise(new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, mContext.getString(R.string.location_permission_denied), false));
    }
}
