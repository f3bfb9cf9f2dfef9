/*
 * Parses a ';'-separated list of optionId=value entries into an ordered map that BuildSetupService
 * applies to a configuration's tools.
 */
package com.st.stm32cube.ide.common.services.build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The inputs of a build setup: the value of each option to set, by option id.
 */
public class BuildInputs {

	/**
	 * Insertion order keeps the text's order; a repeated id keeps its first position and takes the
	 * last value.
	 */
	private final Map<String, String> options = new LinkedHashMap<String, String>();

	private BuildInputs() {
	}

	/**
	 * Reads inputs written as "optionId=value" entries separated by ';'.
	 *
	 * @throws CoreException if an entry has no '='
	 */
	public static BuildInputs fromString(IProject project, String text) throws CoreException {
		BuildInputs inputs = new BuildInputs();
		// "a=1;b=x,y" gives a→"1" and b→"x,y". An empty text yields one empty entry, which has no
		// '=' and so throws.
		for (String entry : text.split(";")) { //$NON-NLS-1$
			int separator = entry.indexOf('=');
			if (separator < 0) {
				throw new CoreException(new Status(IStatus.ERROR, "com.st.stm32cube.ide.common.services", //$NON-NLS-1$
						String.format("Build input '%s' of project %s is not optionId=value", entry, project.getName()))); //$NON-NLS-1$
			}
			// Only the id is trimmed; the value keeps its spaces and any later '='.
			inputs.options.put(entry.substring(0, separator).trim(), entry.substring(separator + 1));
		}
		return inputs;
	}

	/** @return the option values by option id, in the order given */
	public Map<String, String> getOptions() {
		return options;
	}
}
