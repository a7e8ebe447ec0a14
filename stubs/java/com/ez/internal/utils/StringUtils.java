package com.ez.internal.utils;

/** Stand-in for the host's string helpers. */
public class StringUtils {

	/** Returns the number, or null for null, empty or non-numeric text. */
	public static Integer parseInt(String text) {
		try {
			return text == null ? null : Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
