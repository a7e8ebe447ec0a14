package com.ez.workspace.model;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.workspace.analysis.EZAnalysisType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Stand-in for the host's workspace model: a small catalogue of analysis types and their categories. */
public class EZWorkspace {

	private static final EZWorkspace INSTANCE = new EZWorkspace();

	private final List<EZAnalysisType> analysisTypes = Arrays.asList(
			new EZAnalysisType("Program Call Map", "mainframe.programs", "Program"),
			new EZAnalysisType("Program Data Flow", "mainframe.programs", "Program"),
			new EZAnalysisType("Include Usage", null, "Include"),
			new EZAnalysisType("Job Steps", "mainframe.jcl", "Job"),
			new EZAnalysisType("Data Set Usage", "mainframe.jcl", "Dataset"),
			new EZAnalysisType("Transaction Flow", null, "Transaction"),
			new EZAnalysisType("Table Usage", null, "SQLTable"));

	private final CategoryManager categoryManager = new CategoryManager();

	public static EZWorkspace getInstance() {
		return INSTANCE;
	}

	/** The analysis types that take this kind of input. */
	public Collection<EZAnalysisType> getSpecificAnalysisType(EZObjectType objectType) {
		List<EZAnalysisType> result = new ArrayList<EZAnalysisType>();
		for (EZAnalysisType analysisType : analysisTypes) {
			if (analysisType.getInputFilterInstance().checkAnalysisAvailability(Arrays.asList(objectType))) {
				result.add(analysisType);
			}
		}
		return result;
	}

	public CategoryManager getCategoryManager() {
		return categoryManager;
	}
}
