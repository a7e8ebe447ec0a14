package com.ez.ezsource.connection;

/** Stand-in for the host's repository database engines. */
public enum ServerType {
	SqlServer, Db2Z
}
