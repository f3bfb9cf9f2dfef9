package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's managed build error. */
public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
