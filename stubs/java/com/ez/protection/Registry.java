package com.ez.protection;

/**
 * Stand-in for the host's licence registry. It always refuses: no key, setting or switch makes
 * a check pass.
 */
public class Registry {

	private static final Registry INSTANCE = new Registry();

	public static Registry getInstance() {
		return INSTANCE;
	}

	public boolean check(String className) {
		return false;
	}
}
