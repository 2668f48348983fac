/*
 * The contract for the shared state that CLBaseRequestHandler reads, implemented by
 * CLApplicationState with plain fields. Most values come as get and set pairs. oAuthToken,
 * aggregatorId, transactionName and cardProcessingMode can only be set through this interface.
 */
package com.prirerio.android.sdk;

import android.content.Context;

import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * What the SDK keeps for the whole process: login, session, keys, merchant and the paired devices.
 */
public interface ICLApplicationState {
    /**
     * In CLApplicationState this is the context of the most recent caller, not a fixed application
     * context.
     */
    Context getCurrentContext();
    CLPropertiesHolder getPropertyHolder();
    ICLJsonHttpUtil getJsonHttpUtil();
    /**
     * isRequestValid treats a null key as having no valid session.
     */
    String getSessionKey();
    void setSessionKey(String sessionKey);
    CLKeyJCE getKeyJCE();
    void setKeyJCE(CLKeyJCE keyJCE);
    CLUser getUser();
    void setUser(CLUser user);
    void setOAuthToken(String oAuthToken);
    CLMerchant getMerchant();
    void setMerchant(CLMerchant merchant);
    CLPaymentCapability getPaymentCapability();
    void setPaymentCapability(CLPaymentCapability paymentCapability);
    boolean isGpn();
    void setGpn(boolean gpn);
    CLAWSS3Token getAWSS3Token();
    void setAWSS3Token(CLAWSS3Token awss3Token);
    void setAggregatorId(String aggregatorId);
    CLReaderCompanion getReaderCompanion();
    void setReaderCompanion(CLReaderCompanion readerCompanion);
    CLPrinterCompanion getPrinterCompanion();
    void setPrinterCompanion(CLPrinterCompanion printerCompanion);
    /**
     * Checks Google Play services against the current context.
     */
    boolean isPlayServiceAvailable();
    TransactionType getTransactionType();
    void setTransactionType(TransactionType transactionType);
    void setTransactionName(CLTransactionNameEnum transactionName);
    void setCardProcessingMode(CLCardProcessingMode cardProcessingMode);
}
