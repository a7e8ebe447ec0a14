package com.ez.workspace.analysis.category;

import org.eclipse.jface.resource.ImageDescriptor;

/** Stand-in for the host's analysis category. */
public interface ICategory {

	String getName();

	ImageDescriptor getImageDescriptor();
}
