package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;

/** Stand-in for a window's selection service: the selection that the IDE sets. */
public class ISelectionService {
	private ISelection selection;

	public ISelection getSelection() {
		return selection;
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}
}
