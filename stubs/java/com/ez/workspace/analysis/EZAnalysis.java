package com.ez.workspace.analysis;

import com.ez.internal.analysis.config.inputs.EZObjectType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the host's analyses, which the analysis server runs. Executing it reports in the
 * log what it was given: the analysis, each input with its segments, and the context keys.
 */
public class EZAnalysis {

	private static final Logger L = LoggerFactory.getLogger(EZAnalysis.class);

	private final String name;
	private final Map<String, Object> context = new LinkedHashMap<String, Object>();
	private List<EZObjectType> inputs = new ArrayList<EZObjectType>();

	public EZAnalysis(String name) {
		this.name = name;
	}

	public void addAllContextValues(Map<String, Object> values) {
		context.putAll(values);
	}

	public void setInputs(List<EZObjectType> inputs) {
		this.inputs = inputs;
	}

	public void execute() {
		L.info("Analysis {} runs on {} with the context keys {}", name, inputs, context.keySet());
	}
}
