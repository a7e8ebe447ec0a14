package com.ez.internal.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for the host's status helpers: builds a status and shows it to the user. */
public class LogUtil {

	private static final Logger L = LoggerFactory.getLogger(LogUtil.class);

	public static Status createStatus(int severity, Bundle bundle, String message, Throwable exception) {
		return new Status(severity, bundle.getSymbolicName(), message, exception);
	}

	/** Shows the status in an error dialog, and writes it to the log too when log is set. */
	public static void displayErrorMessage(final IStatus status, boolean log) {
		if (log) {
			L.warn(status.getMessage(), status.getException());
		}
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ErrorDialog.openError(Display.getDefault().getActiveShell(), null, null, status);
			}
		});
	}
}
