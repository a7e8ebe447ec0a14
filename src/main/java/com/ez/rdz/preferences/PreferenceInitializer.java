/*
 * Supplies the built-in default for the setting that decides when to switch to the analysis
 * browser, written into the shared plug-in preference store.
 */
package com.ez.rdz.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Example Corp\n" + "5737-B16\n" + "\u00a9 Copyright Example Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = PreferenceUtils.getPreferenceStore();
		// The value must be one of those the radio group on the preference page stores: "always",
		// "never" or "prompt".
		store.setDefault("switch_to_ezsource_analysis_browser", "prompt");
 
	}

}
