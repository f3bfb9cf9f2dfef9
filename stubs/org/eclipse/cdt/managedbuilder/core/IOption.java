package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's build option: a value, a string or a list, held by a tool or a toolchain. */
public class IOption {
	private final String id;
	private final IHoldsOptions parent;
	private final IOptionDefaultValueGenerator generator;
	private Object value;

	IOption(String id, IHoldsOptions parent, Object value, IOptionDefaultValueGenerator generator) {
		this.id = id;
		this.parent = parent;
		this.value = value;
		this.generator = generator;
	}

	public String getId() {
		return id;
	}

	/** @return the id without the numeric suffix of an option instance */
	public String getBaseId() {
		return id.replaceFirst("\\.\\d+$", "");
	}

	public IHoldsOptions getParent() {
		return parent;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * A non-string value throws ClassCastException here, whereas CDT throws BuildException for an
	 * option of the wrong type.
	 */
	public String getStringValue() throws BuildException {
		return (String) value;
	}

	public String[] getIncludePaths() throws BuildException {
		return (String[]) value;
	}

	public IOptionDefaultValueGenerator getDefaultValueGenerator() {
		return generator;
	}
}
