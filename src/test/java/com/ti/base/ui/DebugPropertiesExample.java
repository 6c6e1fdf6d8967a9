/* The start: does the host's part. It starts the plug-in, opens a window over a sample tree of debug
 * properties from the in-memory store, prints each change as "iden = value" and stops the plug-in
 * when the window closes. */
package com.ti.base.ui;

import com.ti.base.ui.internal.DSCommonUIPlugin;
import com.ti.debug.properties.DebugPropertiesStore;
import com.ti.debug.properties.DebugPropertiesStore.BooleanProperty;
import com.ti.debug.properties.DebugPropertiesStore.Button;
import com.ti.debug.properties.DebugPropertiesStore.ChoiceListProperty;
import com.ti.debug.properties.DebugPropertiesStore.Group;
import com.ti.debug.properties.DebugPropertiesStore.Node;
import com.ti.debug.properties.DebugPropertiesStore.NumericProperty;
import com.ti.debug.properties.DebugPropertiesStore.StringListProperty;
import com.ti.debug.properties.DebugPropertiesStore.StringProperty;
import com.ti.debug.properties.DebugPropertiesStore.TextProperty;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Runs outside an IDE by starting the plug-in itself with a null context.
 */
public class DebugPropertiesExample {

	public static void main(String[] args) throws Exception {
		DSCommonUIPlugin plugin = new DSCommonUIPlugin();
		// Started before any UI is built and stopped only after the display is gone, so it stays
		// up for the whole session.
		plugin.start(null);

		DebugPropertiesStore store = new DebugPropertiesStore();
		store.add(new BooleanProperty("haltOnReset", "Halt on reset", true));
		// The range shows in the label, as "Timeout (1-60)".
		store.add(new NumericProperty("timeout", "Timeout", 10)).setRange(1, 60);
		store.add(new StringProperty("target", "Target", "CortexM4"));
		store.add(new StringProperty("serial", "Serial number", "0042")).setReadOnly(true);
		// An empty file path: it renders a text field with a Browse button.
		store.add(new StringProperty("program", "Program", "")).setIsFile(true);
		// Current value "fast"; the combo offers only "slow" and "fast".
		store.add(new StringListProperty("speed", "Speed", "fast", "slow", "fast"));
		// A radio for each of soft, hard and system, with "soft" selected.
		store.add(new ChoiceListProperty("reset", "Reset mode", "soft", "soft", "hard", "system"));
		store.add(new TextProperty("note", "Changes apply at the next connect."));
		store.add(new Button("connect", "Connect", "connect"));
		Group memory = store.add(new Group("memory", "Memory"));
		memory.add(new NumericProperty("address", "Start address", 0));
		memory.add(new StringProperty("length", "Length", "0x100"));
		memory.add(new Button("read", "Read", "read"));
		memory.add(new Button("write", "Write", "write"));
		// Node.add returns the child, so this adds "verbose" under the "Advanced" node, not at the
		// top level.
		store.add(new Node("advanced", "Advanced")).add(new BooleanProperty("verbose", "Verbose log", false));
		store.add(new BooleanProperty("trace", "Trace", false)).setDisabled(true);

		Display display = PlatformUI.getWorkbench().getDisplay();
		Shell shell = new Shell(display);
		shell.setText("Debug properties");
		shell.setLayout(new GridLayout());
		// The store serves both as the lookup by id and as the tree to render, as in the tests.
		DebugPropertiesCompositeDelegate delegate = new DebugPropertiesCompositeDelegate(shell, store, store);
		delegate.addPropertyChangeListener((property, value) -> System.out.println(property.getIden() + " = " + value));
		// Sized to its controls before it opens.
		shell.pack();
		shell.open();
		// Sleeps while there are no events and ends when the user closes the window.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		// The display is disposed first, then the plug-in is stopped, after which getDefault gives
		// null.
		display.dispose();
		plugin.stop(null);
	}
}
