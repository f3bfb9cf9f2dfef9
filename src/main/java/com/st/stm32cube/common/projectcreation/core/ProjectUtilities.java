/*
 * Writes a project's language as a persistent property, so it survives restarts and can be read
 * back as plain text under LANGUAGE.
 */
package com.st.stm32cube.common.projectcreation.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Project settings recorded at creation and conversion.
 */
public class ProjectUtilities {

	/** Persistent property of a project holding its {@link ProjectLanguageEnum} name. */
	public static final QualifiedName LANGUAGE = new QualifiedName("com.st.stm32cube.common.projectcreation.core", "language"); //$NON-NLS-1$ //$NON-NLS-2$

	private ProjectUtilities() {
		// static helpers only
	}

	public static void setProjectLanguage(IProject project, ProjectLanguageEnum language) throws CoreException {
		// Stores name(), so "C" or "CPP"; Eclipse throws CoreException if the project does not
		// exist or is closed.
		project.setPersistentProperty(LANGUAGE, language.name());
	}
}
