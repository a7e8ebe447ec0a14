package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's JCL job segment of an entity id. */
public class EZSourceJobIDSg extends EZSegment {

	public EZSourceJobIDSg(String name, int id, int typeID, String memberName) {
		put("name", name);
		put("id", id);
		put("typeID", typeID);
		put("member", memberName);
	}

	public void setDeleted(boolean deleted) {
		put("deleted", deleted);
	}
}
