package com.ez.report.application.ui.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the host's report wizard: a map of named properties shared by its pages, and long
 * operations run off the UI thread under the dialog's progress monitor.
 */
public abstract class PrepareReportWizard extends Wizard {

	public interface LongOperation {
		void runOperation(IProgressMonitor monitor) throws Exception;

		Wizard getWizard();
	}

	private static final Logger L = LoggerFactory.getLogger(PrepareReportWizard.class);

	private final Map<String, Object> properties = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getList(String name) {
		return (List<T>) properties.get(name);
	}

	public synchronized void set(String name, Object value) {
		properties.put(name, value);
	}

	/** Finish closes the dialog; the pages have stored the user's choices as they were made. */
	@Override
	public boolean performFinish() {
		return true;
	}

	/** Called when the dialog's Cancel is pressed; true lets the dialog close. */
	public boolean cancelPressed() {
		return true;
	}

	public void runLongOperation(final LongOperation operation) {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					operation.runOperation(monitor);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
			}
		};
		IWizardContainer container = operation.getWizard().getContainer();
		try {
			if (container == null) {
				runnable.run(new NullProgressMonitor());
			} else {
				container.run(true, true, runnable);
				if (container.getCurrentPage() != null) {
					container.updateButtons();
				}
			}
		} catch (InvocationTargetException e) {
			L.error("long operation failed", e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
