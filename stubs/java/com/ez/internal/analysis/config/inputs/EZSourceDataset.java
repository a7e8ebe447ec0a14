package com.ez.internal.analysis.config.inputs;

/** Stand-in for the host's data set input. */
public class EZSourceDataset extends EZObjectType {

	public EZSourceDataset() {
		super("Dataset");
	}
}
