package org.eclipse.cdt.core;

/** Stand-in for CDT's C++ project nature: its id. */
public class CCProjectNature {
	public static final String CC_NATURE_ID = "org.eclipse.cdt.core.ccnature";
}
