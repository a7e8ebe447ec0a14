package com.ez.report.application.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the host's report wizard dialog: at least 900 x 650, and its Cancel asks the wizard first. */
public class ReportWizardDialog extends WizardDialog {

	public ReportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected Point getInitialSize() {
		Point size = super.getInitialSize();
		return new Point(Math.max(size.x, 900), Math.max(size.y, 650));
	}

	@Override
	protected void cancelPressed() {
		if (!(getWizard() instanceof PrepareReportWizard) || ((PrepareReportWizard) getWizard()).cancelPressed()) {
			super.cancelPressed();
		}
	}
}
