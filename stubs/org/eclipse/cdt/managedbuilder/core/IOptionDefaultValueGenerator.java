package org.eclipse.cdt.managedbuilder.core;

/** Stand-in for CDT's generator of an option's default value. */
public interface IOptionDefaultValueGenerator {
	Object generateDefaultValue(IOption option);
}
