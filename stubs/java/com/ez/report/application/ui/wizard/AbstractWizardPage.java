package com.ez.report.application.ui.wizard;

import org.eclipse.jface.wizard.WizardPage;

/** Stand-in for the host's base of report wizard pages. */
public abstract class AbstractWizardPage extends WizardPage {

	protected AbstractWizardPage(String pageName) {
		super(pageName);
	}
}
