/*
 * A timer on the display polls every 20 ms. Each pass searches the visible shells for the next
 * label and acts on the first match. The static current lets a newer Dialogs silence older ones
 * that are still polling.
 */
package ide;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Answers the dialogs that a job opens, as a person would: in turn, unchecks the list entry or
 * presses the button of each given label, and records the title of each dialog answered.
 */
public class Dialogs {
	private static Dialogs current;
	public final List<String> titles = new ArrayList<String>();
	private final String[] labels;
	private int next;

	public Dialogs(String... labels) {
		this.labels = labels;
		current = this;
		Display.getDefault().timerExec(20, this::answer);
	}

	private void answer() {
		// Stops once every label is used or a newer instance has taken over.
		if (current != this || next == labels.length) {
			return;
		}
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.isVisible() && find(shell, labels[next])) {
				break;
			}
		}
		Display.getDefault().timerExec(20, this::answer);
	}

	private boolean find(Control control, String label) {
		if (control instanceof Button && ((Button) control).getText().equals(label)) {
			titles.add(control.getShell().getText());
			next++;
			// Fires the Selection listeners as a click would; only buttons add a title, table rows
			// do not.
			control.notifyListeners(SWT.Selection, null);
			return true;
		}
		if (control instanceof Table) {
			for (TableItem item : ((Table) control).getItems()) {
				if (item.getText().equals(label)) {
					item.setChecked(false);
					next++;
					// After unchecking a row, the same pass goes on from the shell for the next
					// label, so a row label must be followed by another, e.g. "Release", "OK".
					return find(control.getShell(), labels[next]);
				}
			}
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (find(child, label)) {
					return true;
				}
			}
		}
		return false;
	}
}
