package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's include segment of an entity id. */
public class EZSourceIncludeIDSg extends EZSegment {

	public EZSourceIncludeIDSg(String name, int id) {
		put("name", name);
		put("id", id);
	}
}
