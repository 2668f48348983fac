/*
 * Wraps a React context so native code can send a named event with a map payload to JavaScript
 * listeners through the device event emitter, looking the emitter module up afresh on every call.
 */
package com.garnenex.react_bridging.common;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactEvent {
    public ReactContext reactContext;

    public ReactEvent(ReactContext reactContext){
        this.reactContext = reactContext;
    }

    public void emitDeviceEvent(String eventName, WritableMap params){
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
