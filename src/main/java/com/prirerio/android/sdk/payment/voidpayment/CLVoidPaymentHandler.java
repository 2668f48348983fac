/*
 * Entry point for voiding a payment: it checks the caller's input, then hands a user built from
 * the credentials, plus the transaction id, to a CLVoidPaymentPresenter. The presenter reports
 * back through the two CLVoidPaymentHandlerCallback methods. Those results, every validation
 * failure and the base class's session and network hooks are all forwarded unchanged to the
 * ICLVoidService given at construction. The caller therefore hears back through that service as
 * either onVoidPaymentSuccess or onVoidPaymentError.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLVoidPaymentHandler
        extends CLBaseRequestHandler
        implements CLVoidPaymentHandlerCallback, ICLVoidPaymentHandler {
    public ICLVoidService voidService;
    public CLVoidPaymentPresenter voidPresenter;
    public CLVoidResponse voidResponse;
    public CLVoidPaymentHandler(Context context, ICLVoidService voidService){
        super(context);
        this.voidService = voidService;
        // The presenter gets this handler as its callback, so its results come back through
        // onVoidPaymentSuccess and onVoidPaymentError below.
        voidPresenter = new CLVoidPaymentPresenter(applicationState, this);
    }
    @Override
    public void doVoidPayment(String username, String password, CLPaymentResponse response) {
        // A fresh response is made on each call, but validation only sets its success flag to
        // false and never passes it on.
        voidResponse = new CLVoidResponse();
        // Input checks run before the base class's request check, so bad input is reported without
        // reaching it.
        if (isDataValid(username, password, response)){
            if (isRequestValid()){
                CLUser user = new CLUser(username,password);
                voidPresenter.doVoidPayment(user,response.getTransactionId());
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. That failure is reported once
     * through the service, with its code and a localized message looked up from that code. For
     * example, an empty username together with an empty password yields only USERNAME_REQUIRED.
     * response must be non-null, since its fields are read directly.
     */
    private boolean isDataValid(String username, String password, CLPaymentResponse response) {
        voidResponse.setSuccess(false);
        if (TextUtils.isEmpty(username)){
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.USERNAME_REQUIRED.getCode());
            errorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.USERNAME_REQUIRED.getCode())));
            voidService.onVoidPaymentError(errorResponse);
            return false;
        }
        if (TextUtils.isEmpty(password)){
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.PASSWORD_REQUIRED.getCode());
            errorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.PASSWORD_REQUIRED.getCode())));
            voidService.onVoidPaymentError(errorResponse);
            return false;
        }
        if (TextUtils.isEmpty(response.getTransactionId())){
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode());
            errorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode())));
            voidService.onVoidPaymentError(errorResponse);
            return false;
        }

        // Cash transactions are refused here, before any request is made.
        if (response.getTransactionType() == TransactionType.CASH){
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.CASH_CANNOT_BE_VOIDED.getCode());
            errorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.CASH_CANNOT_BE_VOIDED.getCode())));
            voidService.onVoidPaymentError(errorResponse);
            return false;
        }
        return true;
    }


    @Override
    public void onHandleSessionNotValid() {
        voidService.onVoidPaymentError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        // Passes the base class's prepared no-network response to the service as an error.
        voidService.onVoidPaymentError(noNetworkResponse());
    }

    @Override
    public void onVoidPaymentSuccess(CLVoidResponse clVoidResponse) {
        voidService.onVoidPaymentSuccess(clVoidResponse);
    }

    @Override
    public void onVoidPaymentError(CLErrorResponse errorResponse) {
        voidService.onVoidPaymentError(errorResponse);
    }
}
