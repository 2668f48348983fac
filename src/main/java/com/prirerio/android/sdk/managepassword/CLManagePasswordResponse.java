/*
 * Result object for a password request, Parcelable so it can travel between Android components.
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so a copy rebuilt from a
 * Parcel carries none of the values set on the original; both must change together if fields are
 * added.
 */
package com.prirerio.android.sdk.managepassword;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;

public class CLManagePasswordResponse extends CLResponse implements Parcelable {

	public CLManagePasswordResponse() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {}
	
	public CLManagePasswordResponse(final Parcel in) {}
	
	public static final Parcelable.Creator<CLManagePasswordResponse> CREATOR = new Parcelable.Creator<CLManagePasswordResponse>() {
		public CLManagePasswordResponse createFromParcel(final Parcel in) {
			return new CLManagePasswordResponse(in);
		}
		public CLManagePasswordResponse[] newArray(final int size) {
			return new CLManagePasswordResponse[size];
		}
	};

}
