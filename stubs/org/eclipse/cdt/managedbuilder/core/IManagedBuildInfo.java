package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's managed build info of a project. */
public class IManagedBuildInfo {
	private final IManagedProject managedProject;

	IManagedBuildInfo(IManagedProject managedProject) {
		this.managedProject = managedProject;
	}

	public IManagedProject getManagedProject() {
		return managedProject;
	}
}
