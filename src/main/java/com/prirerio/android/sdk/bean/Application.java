/*
 * Immutable record of one application: six strings fixed in the constructor and exposed both as
 * public final fields and through getters.
 */
package com.prirerio.android.sdk.bean;

public class Application {

	public final String description;
	public final String AID;
	public final String version;
	public final String TACDenial;
	public final String TACOnline;
	public final String TACDefault;

	/**
	 * Arguments run TACOnline, TACDenial, TACDefault, unlike the field order: new Application(d,
	 * a, v, "x", "y", "z") sets TACOnline to "x" and TACDenial to "y".
	 */
	public Application(String description, String AID, String version,
			String TACOnline, String TACDenial, String TACDefault) {
		this.description = description;
		this.AID = AID;
		this.version = version;
		this.TACDenial = TACDenial;
		this.TACOnline = TACOnline;
		this.TACDefault = TACDefault;
	}

	public String getDescription() {
		return description;
	}

	public String getAID() {
		return AID;
	}

	public String getVersion() {
		return version;
	}

	public String getTACDenial() {
		return TACDenial;
	}

	public String getTACOnline() {
		return TACOnline;
	}

	public String getTACDefault() {
		return TACDefault;
	}

}
