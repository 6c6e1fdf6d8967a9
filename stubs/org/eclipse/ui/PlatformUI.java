/* Stand-in for the running Eclipse workbench (org.eclipse.ui), whose real jar answers only inside a running IDE:
 * the workbench's display is the SWT display in use. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

public final class PlatformUI {

	public interface IWorkbench {
		Display getDisplay();
	}

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		// Unlike PlatformUI, never throws before a workbench exists.
		return Display::getDefault;
	}
}
