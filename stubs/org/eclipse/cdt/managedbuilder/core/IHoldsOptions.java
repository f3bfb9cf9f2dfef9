package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CDT's holder of options: a tool or a toolchain, its options in memory. */
public class IHoldsOptions {
	private final List<IOption> options = new ArrayList<IOption>();

	public IOption addOption(String id, Object value, IOptionDefaultValueGenerator generator) {
		IOption option = new IOption(id, this, value, generator);
		options.add(option);
		return option;
	}

	public IOption[] getOptions() {
		return options.toArray(new IOption[0]);
	}

	public IOption getOptionById(String id) {
		for (IOption option : options) {
			if (option.getId().equals(id)) {
				return option;
			}
		}
		return null;
	}

	/** The options here are the holder's own, so the option itself is the one to set. */
	public IOption getOptionToSet(IOption option, boolean adjustExtension) {
		return option;
	}
}
