package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's tool of a configuration: its superclass id and options. */
public class ITool extends IHoldsOptions {
	final String superClassId;

	ITool(String superClassId) {
		this.superClassId = superClassId;
	}
}
