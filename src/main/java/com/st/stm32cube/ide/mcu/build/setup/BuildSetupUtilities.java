/*
 * Both conversions share one path. It refuses a project without managed build info, copies the
 * project's nature ids and makes sure the C nature is present. It then adds or drops the C++
 * nature and writes the description back.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Converts a managed build project between C and C++ through its natures.
 */
public class BuildSetupUtilities {

	private BuildSetupUtilities() {
		// static helpers only
	}

	/** Keeps the C nature and removes the C++ nature. */
	public static void convertToC(IProject project) throws CoreException, BuildException {
		setCppNature(project, false);
	}

	/** Keeps the C nature and adds the C++ nature. */
	public static void convertToCpp(IProject project) throws CoreException, BuildException {
		setCppNature(project, true);
	}

	private static void setCppNature(IProject project, boolean cpp) throws CoreException, BuildException {
		if (ManagedBuildManager.getBuildInfo(project) == null) {
			throw new BuildException("No managed build info for project " + project.getName()); //$NON-NLS-1$
		}
		// getDescription hands back a copy, so nothing changes on the project until
		// setDescription.
		IProjectDescription description = project.getDescription();
		// LinkedHashSet keeps the current order and ignores duplicates: {C} becomes {C, C++} for
		// C++, {C, C++} becomes {C} for C, and adding C again does nothing.
		Set<String> natures = new LinkedHashSet<String>(Arrays.asList(description.getNatureIds()));
		natures.add(CProjectNature.C_NATURE_ID);
		if (cpp) {
			natures.add(CCProjectNature.CC_NATURE_ID);
		} else {
			natures.remove(CCProjectNature.CC_NATURE_ID);
		}
		description.setNatureIds(natures.toArray(new String[0]));
		project.setDescription(description, new NullProgressMonitor());
	}
}
