package com.ez.workspace.model;

import com.ez.workspace.analysis.category.ICategory;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;

/** Stand-in for the host's analysis categories, by id. */
public class CategoryManager {

	private static final Map<String, String> NAMES = Map.of("mainframe.programs", "Program Analysis", "mainframe.jcl",
			"JCL Analysis");

	public ICategory getCategory(final String id) {
		final String name = NAMES.get(id);
		return name == null ? null : new ICategory() {
			public String getName() {
				return name;
			}

			public ImageDescriptor getImageDescriptor() {
				return null;
			}
		};
	}
}
