package com.ez.workspace;

/**
 * Stand-in for the host's bridge set-up around its dialogs. The host prepares its bridge here;
 * this stand-in has no bridge, so init and release do nothing.
 */
public class BridgeConfigurator {

	public static void init() {
	}

	public static void release() {
	}
}
