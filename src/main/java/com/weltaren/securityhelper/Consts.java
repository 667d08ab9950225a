/*
 * Holds one compile-time flag that ServerAPI reads to choose its server.
 */
package com.weltaren.securityhelper;

public class Consts {
	// When true, ServerAPI shows a DEV_MODE toast and sends to the dev server.
	public static final boolean DEV_ENVIRONMENT = false;
}
