package org.eclipse.cdt.core.settings.model;

/** Stand-in for CDT's workspace preferences of project descriptions. */
public class ICProjectDescriptionWorkspacePreferences {
	private int configurationRelations;

	public int getConfigurationRelations() {
		return configurationRelations;
	}

	public void setConfigurationRelations(int status) {
		configurationRelations = status;
	}
}
