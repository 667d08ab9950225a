/*
 * Holds one process-wide verbosity flag, which the host app sets and NetworkUtils reads.
 */
package com.weltaren.securityhelper;

public class WeltarenSecurity {
	// When true, NetworkUtils logs its connection errors.
	private static boolean sVerbosity = false;

	public static void setVerbosity(boolean verbosity) {
		sVerbosity = verbosity;
	}

	public static boolean getVerbosity() {
		return sVerbosity;
	}
}
