package com.ez.workspace.analysis;

import com.ez.internal.analysis.config.inputs.EZObjectType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;

/** Stand-in for the host's analysis type: a named analysis, its category, and the kinds of input it takes. */
public class EZAnalysisType {

	private final String name;
	private final String category;
	private final Set<String> inputTypes;

	public EZAnalysisType(String name, String category, String... inputTypes) {
		this.name = name;
		this.category = category;
		this.inputTypes = new HashSet<String>(Arrays.asList(inputTypes));
	}

	public Class<?> getClazz() {
		return EZAnalysis.class;
	}

	public EZInputFilter getInputFilterInstance() {
		return new EZInputFilter(inputTypes);
	}

	public EZAnalysis getImplementorInstance() {
		return new EZAnalysis(name);
	}

	public String getCategory() {
		return category;
	}

	/** The host's icons are not here; the tree shows no image. */
	public ImageDescriptor getIconDescriptor() {
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
