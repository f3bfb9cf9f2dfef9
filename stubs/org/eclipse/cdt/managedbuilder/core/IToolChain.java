package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's toolchain of a configuration: its id and options. */
public class IToolChain extends IHoldsOptions {
	private final String id;
	private final IConfiguration parent;

	IToolChain(String id, IConfiguration parent) {
		this.id = id;
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	public IConfiguration getParent() {
		return parent;
	}
}
