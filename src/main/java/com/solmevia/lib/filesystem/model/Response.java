/*
 * Holds the result of a file operation: code, file name, message and success flag. It can travel
 * in a Parcel or be turned into a React map for JavaScript.
 */
package com.solmevia.lib.filesystem.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class Response implements Parcelable {
  public int code;
  public String filename;
  public String message;
  public boolean success;

  public Response(int code, String filename, String message, boolean success) {
    this.code = code;
    this.filename = filename;
    this.message = message;
    this.success = success;
  }

  /**
   * Reads fields in the exact order writeToParcel writes them; changing either order breaks the
   * round trip.
   */
  public Response(Parcel in) {
    code = in.readInt();
    filename = in.readString();
    message = in.readString();
    // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads as true.
    success = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(code);
    dest.writeString(filename);
    dest.writeString(message);
    dest.writeByte((byte) (success ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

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

  /**
   * The keys code, filename, message and success mirror the fields, and a null filename or message
   * is put as null.
   */
  public WritableMap toWritableMap() {
    WritableMap writableMap = Arguments.createMap();

    writableMap.putInt("code", getCode());
    writableMap.putString("filename", getFilename());
    writableMap.putString("message", getMessage());
    writableMap.putBoolean("success", isSuccess());

    return writableMap;
  }

  public int getCode() {
    return code;
  }

  public String getFilename() {
    return this.filename;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return success;
  }
}
