package com.solmevia.lib.cashlezwrapper.module.print;

// Marker interface; the @ReactMethod methods live on the Impl.
public interface PrintModule {
}
