package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's managed project: its configurations. */
public class IManagedProject {
	private final IConfiguration[] configurations;

	IManagedProject(IConfiguration[] configurations) {
		this.configurations = configurations;
	}

	public IConfiguration[] getConfigurations() {
		return configurations;
	}
}
