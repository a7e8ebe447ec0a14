package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's program segment of an entity id. */
public class EZSourceProgramIDSg extends EZSegment {

	public EZSourceProgramIDSg(String name, int id, int typeID, boolean occurrence) {
		put("name", name);
		put("id", id);
		put("typeID", typeID);
		put("occurrence", occurrence);
	}

	public void setAncestorName(String ancestorName) {
		put("ancestor", ancestorName);
	}
}
