/*
 * Runs one PclService.doTransactionEx call on an AsyncTask background thread. Afterwards, on the
 * main thread, it hex-encodes the output data and passes it to the ICLTransactionExResult callback
 * chosen by the request type. The caller supplies the input and output buffers, and the output
 * buffer's length sets the size first passed to the service.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import android.os.AsyncTask;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;

public class CLDoTransactionExTask extends AsyncTask<Void, Void, Boolean> {

    public ICLTransactionExResult iTransactionExResult;
    public PclService pclService;
    public TransactionIn transIn;
    public TransactionOut transOut;
    public byte[] extDataOut;
    public int appNumber;
    public byte[] extDataIn;
    public long[] extDataOutSize;
    public int requestType;

    public CLDoTransactionExTask(ICLTransactionExResult transactionExResults, PclService service, TransactionIn in, TransactionOut out, int appNum, byte[] extInData, byte[] extOutData, int reqType) {

        iTransactionExResult = transactionExResults;
        pclService = service;
        transIn = in;
        transOut = out;
        extDataIn = extInData;
        extDataOut = extOutData;
        appNumber = appNum;

        // A one-element array lets the size be passed by reference. It starts at the output
        // buffer's capacity, and onPostExecute reads it again after the call to decide how many
        // bytes to encode.
        extDataOutSize = new long[1];
        extDataOutSize[0] = extDataOut.length;
        requestType = reqType;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return pclService.doTransactionEx(transIn, transOut, appNumber, extDataIn, extDataIn.length, extDataOut, extDataOutSize);
    }

    @Override
    public void onPostExecute(Boolean result) {
        // A false result counts as a failed transaction.
        if(result) {
            StringBuilder extDataString = new StringBuilder();

            for(int i = 0; i < extDataOutSize[0]; i++) {

                // Negative bytes sign-extend; only the last two hex digits are kept
                String byteString = Integer.toHexString(extDataOut[i]);

                // For example, byte -1 gives "ffffffff" and is cut to "ff", and byte 10 gives "a"
                // and is padded to "0a", so every byte yields exactly two lowercase hex digits.
                if(byteString.length() > 2){
                    byteString = byteString.substring(byteString.length()-2, byteString.length());
                }else{
                    if (byteString.length() == 1) {
                        byteString = "0" + byteString;
                    }
                }

                extDataString.append(byteString);
            }

            String extractExtData = extDataString.toString();
            // An empty string means zero output bytes were counted, and that is reported as a
            // failure.
            if(extractExtData.equals("")){
                iTransactionExResult.onTransactionExFailed();
            }else {
                // Request codes other than these three produce no callback at all.
                if (requestType == CLICMPController.CARD_REQUEST_CODE) {
                    iTransactionExResult.onTransactionExSucceed(extractExtData, requestType);
                } else if (requestType == CLICMPController.REMOVE_CARD_REQUEST_CODE) {
                    iTransactionExResult.onTransactionRemoveCard(extractExtData);
                } else if (requestType == CLICMPController.DISPLAY_TRANSACTION_RESULT_CODE) {
                    iTransactionExResult.onTransactionDisplayTransactionResult(extractExtData);
                }
            }
        } else {
            iTransactionExResult.onTransactionExFailed();
        }
    }
}
