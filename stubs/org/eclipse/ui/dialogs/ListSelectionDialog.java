/*
 * Shows the message above a check list and stores the checked elements as the result on OK.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the workbench's list selection dialog: a message over a check list, OK and Cancel. */
public class ListSelectionDialog extends Dialog {
	private final Object input;
	private final IStructuredContentProvider contentProvider;
	private final ILabelProvider labelProvider;
	private final String message;
	private String title;
	private Object[] initialSelections = new Object[0];
	private Object[] result;
	private CheckboxTableViewer viewer;

	public ListSelectionDialog(Shell parent, Object input, IStructuredContentProvider contentProvider,
			ILabelProvider labelProvider, String message) {
		super(parent);
		this.input = input;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInitialSelections(Object... selectedElements) {
		initialSelections = selectedElements;
	}

	/** @return the checked elements after OK, else null */
	public Object[] getResult() {
		return result;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Unlike the workbench dialog, which skips a null title, this stub passes it on, and SWT
		// rejects null text.
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.WRAP).setText(message);
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(input);
		viewer.setCheckedElements(initialSelections);
		return area;
	}

	@Override
	protected void okPressed() {
		result = viewer.getCheckedElements();
		super.okPressed();
	}
}
