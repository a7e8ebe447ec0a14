package com.ez.mainframe.projects.info;

import com.ez.ezsource.connection.LockType;

import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;

/** Stand-in for the host's handle on one project's repository. */
public interface IMFProjectHandler {

	/** Opens the project's repository connection and runs the runnable on it. */
	void executeWithLock(IMFProjectHandler handler, IMFRunnable runnable, LockType lockType, IProgressMonitor monitor)
			throws InterruptedException, ExecutionException;
}
