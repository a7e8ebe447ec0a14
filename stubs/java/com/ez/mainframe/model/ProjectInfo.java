package com.ez.mainframe.model;

import com.ez.ezsource.connection.ServerType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/** Stand-in for the host's project description: a mainframe project with its engine, or an Eclipse project. */
public class ProjectInfo {

	/** A blank 16x16 placeholder for the host's project icon. */
	private static final ImageDescriptor DESCRIPTOR = ImageDescriptor.createFromImageData(
			new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) })));

	private final String name;
	private final ServerType dbEngine;

	/** A null engine marks an Eclipse project. */
	public ProjectInfo(String name, ServerType dbEngine) {
		this.name = name;
		this.dbEngine = dbEngine;
	}

	public String getName() {
		return name;
	}

	public boolean isEclipse() {
		return dbEngine == null;
	}

	public ServerType getDbEngine() {
		return dbEngine;
	}

	public ImageDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public String toString() {
		return "ProjectInfo [name=" + name + ", dbEngine=" + dbEngine + "]";
	}
}
