/*
 * Declares the callbacks a payment flow reports through. Success methods pass response objects,
 * such as CLPaymentResponse or the TMoney and TCash QR responses, or a connected companion. Error
 * methods pass a CLErrorResponse. Some card-handling callbacks also pass the current payment
 * response.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;

public interface ICLPaymentService {

	void onPaymentSuccess(CLPaymentResponse response);

	/**
	 * Unlike the other error callbacks, this one also passes a separate message string.
	 */
	void onPaymentError(CLErrorResponse error, String errorMessage);

	void onProvideSignatureError(CLErrorResponse error);

	void onProvideSignatureRequest(CLPaymentResponse paymentResponse);

	void onReaderError(CLErrorResponse error);

	void onInsertCreditCard(CLPaymentResponse payment);

	/**
	 * Passes only a status string, with no response object.
	 */
	void onRemoveCard(String status);

	void onSwipeDebitCard(CLPaymentResponse payment);

	void onInsertOrSwipeDebitCard(CLPaymentResponse payment);

	/**
	 * Passes a CLTransferDetail, the only callback here that takes one.
	 */
	void onPaymentDebitTransferRequestConfirmation(CLTransferDetail transferDetail);

	void onReaderSuccess(CLReaderCompanion readerCompanion);

	void onCashPaymentSuccess(CLPaymentResponse payment);

	void onCashPaymentError(CLErrorResponse error);

	void onPrinterSuccess(CLPrinterCompanion printerCompanion);

	void onPrinterError(CLErrorResponse error);

	void onTMoneySuccess(CLTMoneyResponse response);

	void onTMoneyError(CLErrorResponse error);

	void onCheckTMoneyStatusSuccess(CLTMoneyResponse response);

	void onCheckTMoneyStatusError(CLErrorResponse error);

	void onCancelTMoneySuccess(CLTMoneyResponse response);

	void onCancelTMoneyError(CLErrorResponse error);

	void onTCashQRSuccess(CLTCashQRResponse response);

	void onTCashQRError(CLErrorResponse errorResponse);

	void onCheckTCashQRStatusSuccess(CLTCashQRResponse response);

	void onCheckTCashQRStatusError(CLErrorResponse errorResponse);
}
