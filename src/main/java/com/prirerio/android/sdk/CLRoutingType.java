/*
 * Lists routing kinds, each with display text and an on-us flag, and maps that text back to a
 * constant.
 */
package com.prirerio.android.sdk;

public enum CLRoutingType {
	DEBIT_ON_US("DEBIT ON US", true),
	CREDIT_ON_US("CREDIT ON US", true),
	DEBIT_OFF_US("DEBIT OFF US", false),
	CREDIT_OFF_US("CREDIT OFF US", false),
	MAESTRO_OFF_US("MAESTRO OFF US", false);

	public String desc;
	public boolean onUs;

	private CLRoutingType(String desc, boolean onUs) {
		this.desc = desc;
		this.onUs = onUs;
	}

	public String getDesc() {
		return desc;
	}

	public boolean isOnUs() {
		return onUs;
	}

	public static CLRoutingType getByDesc(String desc) {
		for (CLRoutingType r : CLRoutingType.values()) {
			// Input is trimmed but matched case-sensitively, so " DEBIT ON US " finds DEBIT_ON_US;
			// unknown text gives null and null input throws.
			if (r.getDesc().equals(desc.trim())) {
				return r;
			}
		}

		return null;
	}
}
