/*
 * Holds one page of payment history results: reader serial number, user ID, paging position,
 * whether more pages follow, the page's payments and the totals. It can be passed between Android
 * components as a Parcel. Parcel stores values without names, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. CREATOR is the entry point the
 * framework uses to rebuild instances.
 */
package com.prirerio.android.sdk.paymenthistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.List;

public class CLPaymentHistoryResponse extends CLResponse implements Parcelable {
    public String readerSerialNo;
    public String userID;
    public int pagingNo;
    public int itemsPerPage;
    public boolean hasMore;
    /**
     * Elements must be CLPaymentResponse parcelables, because they are read back through
     * CLPaymentResponse.CREATOR. The field may be null.
     */
    public List<CLPaymentResponse> paymentList;
    public String totalAmount;
    public int totalTransactionCount;

    public String getReaderSerialNo() {
        return readerSerialNo;
    }

    public void setReaderSerialNo(String readerSerialNo) {
        this.readerSerialNo = readerSerialNo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<CLPaymentResponse> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<CLPaymentResponse> paymentList) {
        this.paymentList = paymentList;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalTransactionCount() {
        return totalTransactionCount;
    }

    public void setTotalTransactionCount(int totalTransactionCount) {
        this.totalTransactionCount = totalTransactionCount;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields declared in this class are written, nothing from CLResponse. Any field
        // added here needs a matching read at the same position in the Parcel constructor.
        dest.writeString(this.readerSerialNo);
        dest.writeString(this.userID);
        dest.writeInt(this.pagingNo);
        dest.writeInt(this.itemsPerPage);
        // Parcel has no boolean slot here, so the flag is stored as byte 1 or 0. The reader treats
        // any nonzero byte as true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each element; a null list is written as count -1.
        dest.writeTypedList(paymentList);
        dest.writeString(this.totalAmount);
        dest.writeInt(this.totalTransactionCount);
    }

    /**
     * Leaves the strings and the list null, the ints 0 and hasMore false until the setters are
     * called.
     */
    public CLPaymentHistoryResponse() {

    }


    public CLPaymentHistoryResponse(Parcel in) {
        this.readerSerialNo = in.readString();
        this.userID = in.readString();
        this.pagingNo = in.readInt();
        this.itemsPerPage = in.readInt();
        this.hasMore = in.readByte() != 0;
        // Returns a new ArrayList, or null when the written count was -1.
        this.paymentList = in.createTypedArrayList(CLPaymentResponse.CREATOR);
        this.totalAmount = in.readString();
        this.totalTransactionCount = in.readInt();
    }

    public static final Creator<CLPaymentHistoryResponse> CREATOR = new Creator<CLPaymentHistoryResponse>() {
        @Override
        public CLPaymentHistoryResponse createFromParcel(Parcel source) {
            return new CLPaymentHistoryResponse(source);
        }

        @Override
        public CLPaymentHistoryResponse[] newArray(int size) {
            return new CLPaymentHistoryResponse[size];
        }
    };
}
