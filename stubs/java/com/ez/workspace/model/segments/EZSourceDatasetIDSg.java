package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's data set segment of an entity id. */
public class EZSourceDatasetIDSg extends EZSegment {

	public EZSourceDatasetIDSg(String name, int id, String memberName, Integer generationNumber) {
		put("name", name);
		put("id", id);
		put("member", memberName);
		put("generation", generationNumber);
	}

	public void setIncompleteSegment(boolean incomplete) {
		put("incomplete", incomplete);
	}
}
