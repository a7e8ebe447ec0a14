package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.mainframe.model.ProjectInfo;

/** Stand-in for the host's project segment of an entity id. */
public class EZSourceProjectIDSg extends EZSegment {

	public EZSourceProjectIDSg(ProjectInfo project) {
		put("project", project.getName());
	}
}
