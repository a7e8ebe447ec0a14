package com.ez.workspace.analysis;

import com.ez.internal.analysis.config.inputs.EZObjectType;

import java.util.List;
import java.util.Set;

/** Stand-in for the host's input filter: an analysis is available when it takes every input's kind. */
public class EZInputFilter {

	private final Set<String> inputTypes;

	public EZInputFilter(Set<String> inputTypes) {
		this.inputTypes = inputTypes;
	}

	public boolean checkAnalysisAvailability(List<EZObjectType> inputs) {
		for (EZObjectType input : inputs) {
			if (input == null || !inputTypes.contains(input.getType())) {
				return false;
			}
		}
		return true;
	}
}
