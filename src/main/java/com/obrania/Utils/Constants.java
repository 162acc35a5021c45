/*
 * Builds the transaction endpoint URL and defines the separators for joining key=value parameters.
 */
package com.obrania.Utils;

public class Constants {

	/**
	 * The host comes from the system property obrania.server when set, else the built-in default,
	 * and the path is appended to either.
	 */
	public static final String TRANS_URL = System.getProperty("obrania.server", "https://secure.ccavenue.com") + "/transaction/initTrans";
	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";


}
