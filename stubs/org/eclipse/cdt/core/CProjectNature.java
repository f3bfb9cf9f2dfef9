package org.eclipse.cdt.core;

/** Stand-in for CDT's C project nature: its id. */
public class CProjectNature {
	public static final String C_NATURE_ID = "org.eclipse.cdt.core.cnature";
}
