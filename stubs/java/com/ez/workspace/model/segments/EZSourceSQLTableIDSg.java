package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's SQL table segment of an entity id. */
public class EZSourceSQLTableIDSg extends EZSegment {

	public EZSourceSQLTableIDSg(String name) {
		put("name", name);
	}
}
