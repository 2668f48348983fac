package com.solmevia.lib.cashlezwrapper.module.payment;

// Marker interface; the @ReactMethod methods live on the Impl.
public interface PaymentModule {
}
