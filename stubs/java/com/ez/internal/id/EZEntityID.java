package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's entity id: the segments that name one entity of a repository. */
public class EZEntityID {

	private final List<EZSegment> segments = new ArrayList<EZSegment>();

	public void addSegment(EZSegment segment) {
		segments.add(segment);
	}

	@Override
	public String toString() {
		return segments.toString();
	}
}
