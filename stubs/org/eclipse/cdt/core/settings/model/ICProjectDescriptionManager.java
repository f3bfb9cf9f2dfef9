package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IProgressMonitor;

/** Stand-in for CDT's project description manager: keeps the workspace preferences in memory. */
public class ICProjectDescriptionManager {
	/** "configuration relations": 1, configurations independent, until set. */
	private int configurationRelations = 1;

	/** @return a copy of the preferences, applied by {@link #setProjectDescriptionWorkspacePreferences} */
	public ICProjectDescriptionWorkspacePreferences getProjectDescriptionWorkspacePreferences(boolean write) {
		ICProjectDescriptionWorkspacePreferences prefs = new ICProjectDescriptionWorkspacePreferences();
		prefs.setConfigurationRelations(configurationRelations);
		return prefs;
	}

	/**
	 * Keeps only the relations; updateProjects and the monitor are ignored, whereas CDT may also
	 * update the projects.
	 */
	public void setProjectDescriptionWorkspacePreferences(ICProjectDescriptionWorkspacePreferences prefs,
			boolean updateProjects, IProgressMonitor monitor) {
		configurationRelations = prefs.getConfigurationRelations();
	}
}
