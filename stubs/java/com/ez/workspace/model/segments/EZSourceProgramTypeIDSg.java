package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's program type segment of an entity id. */
public class EZSourceProgramTypeIDSg extends EZSegment {

	public EZSourceProgramTypeIDSg(int typeID) {
		put("typeID", typeID);
	}
}
