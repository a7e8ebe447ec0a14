package com.ez.mainframe.data.utils;

/** Stand-in for the host's unchecked cancellation. */
public class CanceledException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CanceledException(String message) {
		super(message);
	}
}
