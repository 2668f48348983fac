/*
 * Supplies fixed client settings: a platform tag, a host URL that a system property can override,
 * and device name prefix lists.
 */
package com.prirerio.android.sdk;

public class CLPropertiesHolder {

	public String getDevicePlatform() {
		return "ANDROID_SDK";
	}

	public String getHostUrl() {
		return System.getProperty("prirerio.host.url", "https://gateway.example/pgw/api/v1/");
	}

	public String[] getReaderNamePrefixes() {
		return new String[]{"null", "iCMP", "CP100S", "CP100P"};
	}

	public String[] getPrinterNamePrefixes() {
		return new String[]{"null", "CP100P", "SIMPLYP"};
	}

}
