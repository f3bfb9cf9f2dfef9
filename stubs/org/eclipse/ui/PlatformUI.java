package org.eclipse.ui;

/** Stand-in for the workbench's entry point: one workbench with one window. */
public class PlatformUI {
	private static final IWorkbench WORKBENCH = new IWorkbench();

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
