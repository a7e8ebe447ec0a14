package com.ez.rdz.preferences.pages;

import com.ez.rdz.preferences.PreferenceUtils;
import com.ez.rdz.utils.Messages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference page that allows users to choose when to switch to the analysis browser.
 */
public class IBMRDzPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {
	
	private RadioGroupFieldEditor switchToEZSourceAnalysisBrowser;

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Example Corp\n" + "5737-B16\n" +  "\u00a9 Copyright Example Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public IBMRDzPreferencePage() {
		// The store is set here, before createFieldEditors runs, so each editor loads and saves
		// against the plug-in store.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(PreferenceUtils.getPreferenceStore());
		setDescription("");
	}

	/**
	 * 
	 * 
	 * Creates the field editors. Field editors are abstractions of the common
	 * 
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * 
	 * editor knows how to save and restore itself.
	 */
	@Override
	public void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		// The key must equal the default set in PreferenceInitializer, and the second entry of
		// each pair is the value stored. Three columns place the buttons side by side, and the
		// final true draws them inside a titled group box.
		switchToEZSourceAnalysisBrowser = new RadioGroupFieldEditor("switch_to_ezsource_analysis_browser",
				Messages.getString(IBMRDzPreferencePage.class,
						"switchToAnalysisBrowser.label"), 3, new String[][] {
						{
								Messages.getString(IBMRDzPreferencePage.class,
										"switchToAnalysisBrowser.always.button"),
								"always" }, // $NON-NLS-2$
						{
								Messages.getString(IBMRDzPreferencePage.class,
										"switchToAnalysisBrowser.never.button"),
								"never" }, // $NON-NLS-2$
						{
								Messages.getString(IBMRDzPreferencePage.class,
										"switchToAnalysisBrowser.prompt.button"),
								"prompt" } }, parent, true); // $NON-NLS-2$
		addField(switchToEZSourceAnalysisBrowser); 
	}

	@Override
	public void init(IWorkbench workbench) { // Nothing to do here
	}

}
