package com.ez.report.application.utils;

import com.ez.common.ui.listselection.Listable;

/** Stand-in for the host's project entry of a selection list. */
public class ProjectInput implements Listable {

	private final String name;

	public ProjectInput(String name) {
		this.name = name;
	}

	public String getListableName() {
		return name;
	}
}
