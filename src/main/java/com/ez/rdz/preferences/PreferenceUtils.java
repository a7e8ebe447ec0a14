/*
 * Gives preference code one way to reach the plug-in's preference store, taken from the
 * activator's default instance.
 */
package com.ez.rdz.preferences;

import com.ez.rdz.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceUtils {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Example Corp\n" + "5737-B16\n" + "\u00a9 Copyright Example Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public static IPreferenceStore getPreferenceStore() {
		Activator activator = Activator.getDefault();
		IPreferenceStore ret = null;
		// Without a default activator instance the store stays null, and null is what every caller
		// receives.
		if (activator != null) {
			ret = activator.getPreferenceStore();
		}
		return ret;
	}

}
