/*
 * Holds the outcome of an SDK call in public fields: a code, a message and a success flag, plus
 * card and transaction details when it is built from a CLPaymentResponse. Each constructor fills a
 * different subset of fields and leaves the rest null. The object can be written to and read from
 * an Android Parcel, and the read and write methods must keep the same field order. toWritableMap
 * copies the fields into a React Native map for JavaScript.
 */
package com.solmevia.lib.cashlezwrapper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmevia.lib.cashlezwrapper.util.DateUtils;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.net.HttpURLConnection;

public class Response implements Parcelable {
    public int code;
    /**
     * Only the five-argument constructor, setStatus and the Parcel constructor set status; the
     * other constructors leave it null.
     */
    public String status;
    public String message;
    public boolean success;
    public String accountHolder;
    public String accountNumber;
    public String acquirer;
    public String approvalCode;
    public String referenceNumber;
    public String traceNumber;
    public String signature;
    public String transactionIdentifier;
    public String transactionTimestamp;
    public String returnAmount;
    public String returnIdentifier;
    public String processingFee;
    public String paymentDate;
    public String amount;
    public String cashTendered;
    public String roundingUp;
    public String cashChange;
    public String issuer;

    /**
     * Builds a bare result; status, signature and every card or transaction field stay null.
     */
    public Response (int code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    /**
     * Sets status and signature as well, but the card and transaction fields stay null.
     */
    public Response(int code, String status, String message, String signature, boolean success) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.signature = signature;
        this.success = success;
    }

    public Response(CLResponse response) {
        // A null response becomes code 500 (HTTP_INTERNAL_ERROR), an empty message and success
        // false, so a missing SDK result still yields a failure Response.
        this.code = response != null ? response.getHttpStatusCode() : HttpURLConnection.HTTP_INTERNAL_ERROR;
        this.message = response != null ? response.getMessage() : "";
        this.success = response != null ? response.isSuccess() : false;
    }

    public Response(CLPaymentResponse response) {
        // Joins date and time with one space. If either part is null, string concatenation writes
        // it as the text null, and this joined string is stored unchanged as paymentDate.
        String dateTime = response.getTransDate() + " " + response.getTransTime();
        // The timestamp is parsed only when both parts are non-null; otherwise it is 0. The joined
        // text must contain a comma, because split(",")[1] takes the piece between the first and
        // second comma. For example, "WD, dd/MM/yyyy" joined with "hh:mm:ss" gives "WD, dd/MM/yyyy
        // hh:mm:ss". That splits into "WD" and " dd/MM/yyyy hh:mm:ss", and after trim the second
        // piece is handed to DateUtils with the matching pattern. Without a comma, the index
        // throws ArrayIndexOutOfBoundsException.
        long timeStamp = response.getTransDate() != null && response.getTransTime() != null ?
                DateUtils.convertToTimestamp(dateTime.split(",")[1].trim(), "dd/MM/yyyy hh:mm:ss")
                : 0;

        this.code = response.getHttpStatusCode();
        this.message = response.getMessage();
        this.success = response.isSuccess();
        this.accountHolder = response.getCardHolderName();
        this.accountNumber = response.getCardNo();
        this.acquirer = response.getBankName();
        this.approvalCode = response.getApprovalCode();
        this.referenceNumber = response.getRefNo();
        this.traceNumber = response.getTraceNo();
        this.transactionIdentifier = response.getTransactionId();
        // Stored as text, so a missing date or time gives "0".
        this.transactionTimestamp = String.valueOf(timeStamp);
        // returnAmount and amount both copy getAmount, so a payment result always has the two
        // equal.
        this.returnAmount = response.getAmount();
        // These fields get no value from CLPaymentResponse and are set to null explicitly; status
        // and signature are not assigned here and stay null.
        this.returnIdentifier = null;
        this.processingFee = null;
        this.paymentDate = dateTime;
        this.amount = response.getAmount();
        this.cashTendered = null;
        this.roundingUp = null;
        this.cashChange = null;
        this.issuer = response.getAppBankName();
    }

    /**
     * Parcel data carries no field names, so fields must be read in exactly the order
     * writeToParcel writes them, or every later value shifts. Signature comes last in both methods
     * even though it is declared earlier.
     */
    public Response(Parcel in) {
        this.code = in.readInt();
        this.status = in.readString();
        this.message = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        this.success = in.readByte() != 0;
        this.accountHolder = in.readString();
        this.accountNumber = in.readString();
        this.acquirer = in.readString();
        this.approvalCode = in.readString();
        this.referenceNumber = in.readString();
        this.traceNumber = in.readString();
        this.transactionIdentifier = in.readString();
        this.transactionTimestamp = in.readString();
        this.returnAmount = in.readString();
        this.returnIdentifier = in.readString();
        this.processingFee = in.readString();
        this.paymentDate = in.readString();
        this.amount = in.readString();
        this.cashTendered = in.readString();
        this.roundingUp = in.readString();
        this.cashChange = in.readString();
        this.issuer = in.readString();
        this.signature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.status);
        dest.writeString(this.message);
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.accountHolder);
        dest.writeString(this.accountNumber);
        dest.writeString(this.acquirer);
        dest.writeString(this.approvalCode);
        dest.writeString(this.referenceNumber);
        dest.writeString(this.traceNumber);
        dest.writeString(this.transactionIdentifier);
        dest.writeString(this.transactionTimestamp);
        dest.writeString(this.returnAmount);
        dest.writeString(this.returnIdentifier);
        dest.writeString(this.processingFee);
        dest.writeString(this.paymentDate);
        dest.writeString(this.amount);
        dest.writeString(this.cashTendered);
        dest.writeString(this.roundingUp);
        dest.writeString(this.cashChange);
        dest.writeString(this.issuer);
        dest.writeString(this.signature);
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a single Response, or an array of them, from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getAccountHolder() {
        return this.accountHolder;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAcquirer() {
        return this.acquirer;
    }

    public String getApprovalCode() {
        return this.approvalCode;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    public String getTraceNumber() {
        return this.traceNumber;
    }

    public String getSignature() { return this.signature; }

    public String getStatus() { return this.status; }

    /**
     * The only setter on the class; every other field is set by a constructor or by direct access
     * to the public field.
     */
    public void setStatus(String status) { this.status = status; }

    public String getTransactionIdentifier() {
        return this.transactionIdentifier;
    }

    public String getTransactionTimestamp() {
        return this.transactionTimestamp;
    }

    public String getReturnAmount() {
        return this.returnAmount;
    }

    public String getReturnIdentifier() {
        return this.returnIdentifier;
    }

    public String getProcessingFee() {
        return this.processingFee;
    }

    public String getPaymentDate() {
        return this.paymentDate;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCashTendered() {
        return this.cashTendered;
    }

    public String getRoundingUp() {
        return this.roundingUp;
    }

    public String getCashChange() {
        return this.cashChange;
    }

    /**
     * Copies the fields into a new React Native map, each under a key equal to its field name,
     * with code as an int and success as a boolean, so the result can be handed to JavaScript.
     */
    public WritableMap toWritableMap() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", this.getCode());
        writableMap.putString("status", this.getStatus());
        writableMap.putString("message", this.getMessage());
        writableMap.putBoolean("success", this.isSuccess());
        writableMap.putString("accountHolder", this.getAccountHolder());
        writableMap.putString("accountNumber", this.getAccountNumber());
        writableMap.putString("acquirer", this.getAcquirer());
        writableMap.putString("approvalCode", this.getApprovalCode());
        writableMap.putString("referenceNumber", this.getReferenceNumber());
        writableMap.putString("traceNumber", this.getTraceNumber());
        writableMap.putString("signature", this.getSignature());
        writableMap.putString("transactionIdentifier", this.getTransactionIdentifier());
        writableMap.putString("transactionTimestamp", this.getTransactionTimestamp());
        writableMap.putString("returnAmount", this.getReturnAmount());
        writableMap.putString("returnIdentifier", this.getReturnIdentifier());
        writableMap.putString("processingFee", this.getProcessingFee());
        writableMap.putString("paymentDate", this.getPaymentDate());
        writableMap.putString("amount", this.getAmount());
        writableMap.putString("cashTendered", this.getCashTendered());
        writableMap.putString("roundingUp", this.getRoundingUp());
        writableMap.putString("cashChange", this.getCashChange());
        return writableMap;
    }
}
