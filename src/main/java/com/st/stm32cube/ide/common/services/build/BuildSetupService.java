/*
 * Walks the inputs in order and, for each option id, finds the first tool of the configuration
 * that holds it, then writes the value on the option returned for setting. An option that no tool
 * holds stops the loop with BuildException, and earlier inputs stay applied.
 */
package com.st.stm32cube.ide.common.services.build;

import java.util.Map.Entry;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Applies build inputs to the options of a configuration's tools.
 */
public class BuildSetupService {

	private BuildSetupService() {
		// static helpers only
	}

	/**
	 * Sets each input on the tool of the configuration that holds its option. A list option
	 * takes the value split at ','.
	 *
	 * @throws BuildException if no tool holds an option
	 */
	public static void applyBuildSetup(IConfiguration config, BuildInputs inputs) throws BuildException {
		for (Entry<String, String> input : inputs.getOptions().entrySet()) {
			IOption option = null;
			for (ITool tool : config.getTools()) {
				IOption held = tool.getOptionById(input.getKey());
				if (held != null) {
					option = tool.getOptionToSet(held, false);
					break;
				}
			}
			if (option == null) {
				throw new BuildException(String.format("No tool of configuration %s holds option %s", //$NON-NLS-1$
						config.getName(), input.getKey()));
			}
			// A list option, recognised by its current String[] value, takes the text split at
			// ','; "a,b" becomes {"a", "b"}.
			option.setValue(option.getValue() instanceof String[] ? input.getValue().split(",") : input.getValue()); //$NON-NLS-1$
		}
	}
}
