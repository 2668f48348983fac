/*
 * Holds the whole SDK session in one lazily created object. getInstance creates it on first use
 * and, on every call, replaces the current context with the caller's, so isPlayServiceAvailable
 * checks whichever context came last. Handlers read and write the session key, keys, user,
 * merchant, capability and paired devices through the ICLApplicationState accessors, and each
 * accessor only gets or sets a public field. Because the fields are public, code can also write
 * them directly. Once created, the instance is never replaced, so each value persists until it is
 * overwritten.
 */
package com.prirerio.android.sdk;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLJsonHttpUtil;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * The one application state of the process; every handler reads and writes this instance.
 */
public class CLApplicationState implements ICLApplicationState {
    /**
     * Assigned only inside getInstance, under the class lock, so two threads cannot each create an
     * instance.
     */
    private static CLApplicationState instance;

    /**
     * Every getInstance call changes this, and the new context then applies to every holder of the
     * instance.
     */
    public Context currentContext;
    /**
     * These final helpers are built once with the instance, so every handler shares the same
     * properties holder and JSON HTTP helper.
     */
    public final CLPropertiesHolder propertyHolder = new CLPropertiesHolder();
    public final ICLJsonHttpUtil jsonHttpUtil = new CLJsonHttpUtil();
    /**
     * Null until it is set; CLBaseRequestHandler.isRequestValid treats a null key as an invalid
     * session.
     */
    public String sessionKey;
    /**
     * The interface can only write this field, as it can aggregatorId, transactionName and
     * cardProcessingMode; reading them back needs the public field.
     */
    public String oAuthToken;
    public String aggregatorId;
    public CLKeyJCE keyJCE;
    public CLUser user;
    public CLMerchant merchant;
    public CLPaymentCapability paymentCapability;
    /**
     * False until setGpn is called.
     */
    public boolean gpn;
    public CLAWSS3Token awss3Token;
    public CLReaderCompanion readerCompanion;
    public CLPrinterCompanion printerCompanion;
    public TransactionType transactionType;
    public CLTransactionNameEnum transactionName;
    public CLCardProcessingMode cardProcessingMode;

    /**
     * The shared state, whose current context becomes the given one.
     */
    public static synchronized CLApplicationState getInstance(Context context) {
        if (instance == null) {
            instance = new CLApplicationState();
        }
        // Runs even when the instance already exists, so the returned state always reports the
        // context that was just passed in.
        instance.currentContext = context;
        return instance;
    }

    @Override
    public Context getCurrentContext() {
        return currentContext;
    }

    @Override
    public CLPropertiesHolder getPropertyHolder() {
        return propertyHolder;
    }

    @Override
    public ICLJsonHttpUtil getJsonHttpUtil() {
        return jsonHttpUtil;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public CLKeyJCE getKeyJCE() {
        return keyJCE;
    }

    @Override
    public void setKeyJCE(CLKeyJCE keyJCE) {
        this.keyJCE = keyJCE;
    }

    @Override
    public CLUser getUser() {
        return user;
    }

    @Override
    public void setUser(CLUser user) {
        this.user = user;
    }

    @Override
    public void setOAuthToken(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    @Override
    public CLMerchant getMerchant() {
        return merchant;
    }

    @Override
    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public CLPaymentCapability getPaymentCapability() {
        return paymentCapability;
    }

    @Override
    public void setPaymentCapability(CLPaymentCapability paymentCapability) {
        this.paymentCapability = paymentCapability;
    }

    @Override
    public boolean isGpn() {
        return gpn;
    }

    @Override
    public void setGpn(boolean gpn) {
        this.gpn = gpn;
    }

    @Override
    public CLAWSS3Token getAWSS3Token() {
        return awss3Token;
    }

    @Override
    public void setAWSS3Token(CLAWSS3Token awss3Token) {
        this.awss3Token = awss3Token;
    }

    @Override
    public void setAggregatorId(String aggregatorId) {
        this.aggregatorId = aggregatorId;
    }

    @Override
    public CLReaderCompanion getReaderCompanion() {
        return readerCompanion;
    }

    @Override
    public void setReaderCompanion(CLReaderCompanion readerCompanion) {
        this.readerCompanion = readerCompanion;
    }

    @Override
    public CLPrinterCompanion getPrinterCompanion() {
        return printerCompanion;
    }

    @Override
    public void setPrinterCompanion(CLPrinterCompanion printerCompanion) {
        this.printerCompanion = printerCompanion;
    }

    @Override
    public boolean isPlayServiceAvailable() {
        // Any result other than SUCCESS counts as unavailable, including a Play services install
        // that needs an update.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(currentContext)
                == ConnectionResult.SUCCESS;
    }

    @Override
    public TransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public void setTransactionName(CLTransactionNameEnum transactionName) {
        this.transactionName = transactionName;
    }

    @Override
    public void setCardProcessingMode(CLCardProcessingMode cardProcessingMode) {
        this.cardProcessingMode = cardProcessingMode;
    }
}
