package com.ez.report.application.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the host's report wizard dialog: its Cancel asks the wizard first. */
public class ReportWizardDialog extends WizardDialog {

	public ReportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected void cancelPressed() {
		if (!(getWizard() instanceof PrepareReportWizard) || ((PrepareReportWizard) getWizard()).cancelPressed()) {
			super.cancelPressed();
		}
	}
}
