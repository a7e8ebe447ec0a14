package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's scheduler (AAUTO) job segment of an entity id. */
public class EZSourceAAUTOJobIDSg extends EZSegment {

	public EZSourceAAUTOJobIDSg(String name, String application) {
		put("name", name);
		put("application", application);
	}
}
