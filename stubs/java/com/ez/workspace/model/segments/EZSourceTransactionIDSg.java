package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/** Stand-in for the host's CICS transaction segment of an entity id. */
public class EZSourceTransactionIDSg extends EZSegment {

	public EZSourceTransactionIDSg(String name) {
		put("name", name);
	}
}
