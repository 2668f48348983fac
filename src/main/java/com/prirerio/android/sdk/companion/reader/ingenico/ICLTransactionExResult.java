/*
 * Outcomes CLDoTransactionExTask reports, with the hex-encoded output data passed for each
 * successful request type.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

public interface ICLTransactionExResult {

    void onTransactionExSucceed(String extDataOutputString, int requestCode);

    void onTransactionExFailed();

    void onTransactionRemoveCard(String resultString);

    void onTransactionDisplayTransactionResult(String resultString);
}
