package com.ez.ezsource.connection;

/** Stand-in for the host's repository lock kinds. */
public enum LockType {
	Shared
}
