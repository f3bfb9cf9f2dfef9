package org.eclipse.cdt.managedbuilder.macros;

/** Stand-in for CDT's error in resolving build macros. */
public class BuildMacroException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuildMacroException(String message) {
		super(message);
	}
}
