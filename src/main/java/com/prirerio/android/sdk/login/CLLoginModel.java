/*
 * Sends login-related DTOs through the HTTP utility and sorts each reply into a login callback.
 * Both send methods pass the same arguments to postAsObjectAsync with this as the receiver, so
 * every reply arrives in the same onJsonHttpResult. That method splits first on HTTP status, then
 * on whether the DTO carries an error, then on the service name, and builds a CLLoginResponse for
 * each branch except the token branch. getClLoginResponse maps the user id and the first five
 * parameters onto a CLMerchant.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.bean.JSONParameter;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.service.ICLJsonHttpReceiver;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class CLLoginModel extends CLBaseModel implements ICLJsonHttpReceiver<JSONServiceDTO> {

    /**
     * Set only on the error and non-200 branches. The success branch uses a local response and
     * leaves this field unchanged.
     */
    public CLLoginResponse clLoginResponse;
    public CLLoginServiceCallback clLoginServiceCallback;

    public CLLoginModel(final CLLoginServiceCallback clLoginServiceCallback) {
        this.clLoginServiceCallback = clLoginServiceCallback;
    }

    public void doLogin(final String sessionKey, final ICLJsonHttpUtil clJsonHttpUtil, final String url,
                        final JSONServiceDTO json, final CLKeyJCE keyJCE) {
        clJsonHttpUtil.postAsObjectAsync(
                sessionKey,
                url,
                json,
                keyJCE,
                this
        );
    }

    /**
     * Identical to doLogin; because both share one receiver, replies can be told apart only by
     * their content, such as the service name.
     */
    public void doGetRequestParam(final String sessionKey, final ICLJsonHttpUtil clJsonHttpUtil, final String url,
                                  final JSONServiceDTO json, final CLKeyJCE keyJCE) {
        clJsonHttpUtil.postAsObjectAsync(
                sessionKey,
                url,
                json,
                keyJCE,
                this
        );
    }

    @Override
    public void onJsonHttpResult(CLJsonHttpResult<JSONServiceDTO> jsonHttpResult) {
        if (jsonHttpResult.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
            if (jsonHttpResult.getContent().getError() != null) {
                clLoginResponse = new CLLoginResponse();
                clLoginResponse.setSuccess(isFalse());
                clLoginResponse.setHttpStatusCode(okHttpStatus());
                // differentiate application mobile user active or not
                if (jsonHttpResult.getContent().getError().getCode() == CLErrorStatus.APPLICATION_MOBILE_USER_IS_NOT_ACTIVE.getCode()) {
                    // An inactive mobile user goes to activation instead of the generic error
                    // path, but both paths receive a response marked unsuccessful.
                    clLoginServiceCallback.onLoginServiceStartActivation(jsonHttpResult.getContent(), clLoginResponse);
                } else {
                    clLoginServiceCallback.onLoginServiceError(jsonHttpResult.getContent(), clLoginResponse);
                }
            } else {
                // A REQUEST_TOKEN reply is passed on raw, with no response object. The check
                // compares against the enum constant's name, so the reply's service name must
                // match it exactly, including case.
                if (jsonHttpResult.getContent().getServiceName().equals(ServiceName.REQUEST_TOKEN.name())) {
                    clLoginServiceCallback.onLoginServiceRequestToken(jsonHttpResult);
                } else {
                    final CLLoginResponse clLoginResponse = getClLoginResponse(jsonHttpResult);
                    clLoginResponse.setSuccess(isTrue());
                    clLoginResponse.setHttpStatusCode(okHttpStatus());
                    clLoginServiceCallback.onLoginServiceSuccess(jsonHttpResult.getContent(), clLoginResponse);
                }
            }
        } else {
            clLoginResponse = new CLLoginResponse();
            // The real status, such as 500, is copied into the response, unlike the other
            // branches, which use the OK status.
            clLoginResponse.setHttpStatusCode(jsonHttpResult.getHttpStatusCode());
            clLoginResponse.setSuccess(isFalse());
            clLoginServiceCallback.onLoginServiceNotOk(clLoginResponse);
        }
    }

    /**
     * Parameter positions carry fixed meaning: 0 merchant name, 1 phone number, 2 address, 3
     * merchantMdr, 4 mid. The list must hold at least five entries, or get throws
     * IndexOutOfBoundsException.
     */
    public final CLLoginResponse getClLoginResponse(CLJsonHttpResult<JSONServiceDTO> jsonHttpResult) {
        final CLLoginResponse clLoginResponse = new CLLoginResponse();
        final String mobileUserName = jsonHttpResult.getContent().getUserID();
        final ArrayList<JSONParameter> params = jsonHttpResult.getContent().getParameterList();
        // Null values in the first four positions become empty strings.
        final String merchantName = params.get(0).getParamValue() != null ? params.get(0).getParamValue() : "";
        final String merchantPhoneNumber = params.get(1).getParamValue() != null ? params.get(1).getParamValue() : "";
        final String merchantAddress = params.get(2).getParamValue() != null ? params.get(2).getParamValue() : "";
        final String merchantMdr = params.get(3).getParamValue() != null ? params.get(3).getParamValue() : "";
        // Unlike the first four values, mid is passed as is and may be null.
        final String mid = params.get(4).getParamValue();
        clLoginResponse.setUserName(mobileUserName);
        clLoginResponse.setMerchant(new CLMerchant(
                merchantName,
                merchantPhoneNumber,
                merchantAddress,
                merchantMdr,
                mid
        ));
        clLoginResponse.setSuccess(isTrue());
        clLoginResponse.setPaymentCapability(jsonHttpResult.getContent().getPaymentCapability());
        return clLoginResponse;
    }
}
