package com.ez.host;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/** Stand-in for the host's perspectives (its own and the analysis browser's): an empty layout. */
public class HostPerspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
	}
}
