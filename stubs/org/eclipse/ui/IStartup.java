package org.eclipse.ui;

/** Stand-in for the workbench's early startup hook, called once the workbench is up. */
public interface IStartup {
	void earlyStartup();
}
