package org.eclipse.ui;

/** Stand-in for the workbench: its one window. */
public class IWorkbench {
	private final IWorkbenchWindow window = new IWorkbenchWindow();

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return window;
	}
}
