package com.ez.mainframe.projects.info;

import com.ez.ezsource.connection.EZSourceConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/** Stand-in for the host's work on an open repository connection. */
public interface IMFRunnable {

	void run(EZSourceConnection conn, IProgressMonitor monitor);
}
