package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for a workbench window: its selection and, as shell, the display's active one. */
public class IWorkbenchWindow {
	private final ISelectionService selectionService = new ISelectionService();

	public ISelectionService getSelectionService() {
		return selectionService;
	}

	/**
	 * Eclipse returns the window's own shell; this one may be null.
	 */
	public Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
