/*
 * Drives the property panel on the workbench display. Each test first fills the in-memory store,
 * then builds the delegate over the shell through render (or the constructor), and finds each
 * control again by its property id. Controls are worked either by firing their listeners directly
 * or by posting real key events. The tests then check the store's values and the "iden=value"
 * lines collected in heard. A fresh shell made before each test and disposed after it keeps
 * controls from one test out of the next.
 */
package com.ti.base.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.debug.properties.DebugPropertiesStore;
import com.ti.debug.properties.DebugPropertiesStore.BooleanProperty;
import com.ti.debug.properties.DebugPropertiesStore.ChoiceListProperty;
import com.ti.debug.properties.DebugPropertiesStore.Group;
import com.ti.debug.properties.DebugPropertiesStore.Node;
import com.ti.debug.properties.DebugPropertiesStore.NumericProperty;
import com.ti.debug.properties.DebugPropertiesStore.StringListProperty;
import com.ti.debug.properties.DebugPropertiesStore.StringProperty;
import com.ti.debug.properties.DebugPropertiesStore.TextProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DebugPropertiesCompositeDelegateTest {

	/**
	 * Every shell, posted key event and drained event loop in these tests uses this one display.
	 */
	private final Display display = PlatformUI.getWorkbench().getDisplay();
	/**
	 * Collects each change the delegate reports, as "iden=value" in the order heard; some tests
	 * also add their own markers to it.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final DebugPropertiesStore store = new DebugPropertiesStore();
	private Shell shell;
	private DebugPropertiesCompositeDelegate delegate;

	@Before
	public void setUp() {
		shell = new Shell(display);
		shell.setLayout(new GridLayout());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private void render() {
		// The store goes in twice, once as the lookup by id and once as the tree to render;
		// properties must be in it before this call, since tests look up controls right after.
		delegate = new DebugPropertiesCompositeDelegate(shell, store, store);
		// The value is joined by string concatenation, so a false boolean gives "halt=false" and a
		// number 60 gives "timeout=60".
		delegate.addPropertyChangeListener((property, value) -> heard.add(property.getIden() + "=" + value));
	}

	private Control control(String iden) {
		// Searches from the shell down by property id; callers cast the result to the widget kind
		// they expect for that property.
		return DebugPropertiesCompositeDelegate.findSWTControlOfProperty(shell, iden);
	}

	private static void click(Control button) {
		// Fires Selection without changing the widget's state, so callers set the selection
		// themselves first when a real click would change it.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void type(String value, Control text) {
		((Text) text).setText(value);
		// Setting the text alone does not commit; the FocusOut that follows is the event these
		// tests treat as leaving the field.
		text.notifyListeners(SWT.FocusOut, new Event());
	}

	/** Posts a key stroke to the focused window, as a keyboard does: the key, the character, or the character with the key held down around it. */
	private void press(int key, char character) {
		Event event = new Event();
		event.type = SWT.KeyDown;
		event.keyCode = key;
		// For press(SWT.CTRL, 'l') the events go: key down, then the character down and up, then
		// key up; a zero key or character skips its events.
		if (key != 0) display.post(event);
		// Cleared so the character events carry only the character, not the key as well.
		event.keyCode = 0;
		event.character = character;
		if (character != 0) {
			display.post(event);
			event.type = SWT.KeyUp;
			display.post(event);
		}
		event.type = SWT.KeyUp;
		event.keyCode = key;
		// Cleared so the closing key-up carries only the key.
		event.character = 0;
		if (key != 0) display.post(event);
	}

	/** The controls of a composite's children, depth first. */
	private static List<Control> all(Composite composite) {
		List<Control> controls = new ArrayList<Control>();
		// Pre-order: a composite is listed before its own children, and each subtree before the
		// next sibling.
		for (Control child : composite.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) controls.addAll(all((Composite) child));
		}
		return controls;
	}

	private static Label label(Composite composite, String text) {
		for (Control control : all(composite)) {
			// First label, depth first, whose text is exactly the given text; null if none
			// matches.
			if (control instanceof Label && text.equals(((Label) control).getText())) return (Label) control;
		}
		return null;
	}

	/** The text of the label just before a field, in their shared composite. */
	private static String labelOf(Control field) {
		Control[] siblings = field.getParent().getChildren();
		// Starts at 1 because a field at index 0 has nothing before it; a sibling before the field
		// that is not a Label throws ClassCastException.
		for (int i = 1; i < siblings.length; i++) {
			if (siblings[i] == field) return ((Label) siblings[i - 1]).getText();
		}
		return null;
	}

	/** Runs the edit and the event loop, closes the error dialog that the edit opens and gives whether it showed the message. */
	private boolean errorDialogShows(String message, Runnable edit) {
		// A one-element array, since the lambda below can only capture an effectively final
		// variable.
		boolean[] shown = new boolean[1];
		edit.run();
		// Queued after the edit, so it runs behind whatever the edit queued; it checks every shell
		// titled "Error" that is open when it runs and closes each one it finds.
		display.asyncExec(() -> {
			for (Shell dialog : display.getShells()) {
				if ("Error".equals(dialog.getText())) {
					shown[0] = label(dialog, message) != null;
					dialog.close();
				}
			}
		});
		// Drains all pending events, which runs the check above; if no Error shell was open by
		// then, the result stays false.
		while (display.readAndDispatch()) {
		}
		return shown[0];
	}

	@Test
	public void rendersOneControlForEachKindOfProperty() {
		store.add(new BooleanProperty("halt", "Halt", true));
		store.add(new NumericProperty("timeout", "Timeout", 10)).setRange(1, 60);
		store.add(new StringProperty("target", "Target", "M4"));
		store.add(new StringProperty("serial", "Serial", "42")).setReadOnly(true);
		store.add(new StringListProperty("speed", "Speed", "fast", "slow", "fast"));
		store.add(new ChoiceListProperty("mode", "Mode", "b", "a", "b", "c"));
		store.add(new TextProperty("note", "A note"));
		store.add(new DebugPropertiesStore.Button("connect", "Connect", "go"));
		Group group = store.add(new Group("memory", "Memory"));
		group.add(new NumericProperty("address", "Address", 0));
		group.add(new StringProperty("length", "Length", "16"));
		group.add(new DebugPropertiesStore.Button("read", "Read", "read"));
		group.add(new DebugPropertiesStore.Button("write", "Write", "write"));
		store.add(new Node("advanced", "Advanced")).add(new BooleanProperty("verbose", "Verbose", false));
		store.add(new BooleanProperty("trace", "Trace", false)).setDisabled(true);
		render();

		assertTrue(((Button) control("halt")).getSelection());
		// A ranged number's label gets the bounds appended: Timeout with range 1 to 60 reads
		// "Timeout (1-60)".
		assertEquals("Timeout (1-60)", labelOf(control("timeout")));
		assertEquals("10", ((Text) control("timeout")).getText());
		assertEquals("M4", ((Text) control("target")).getText());
		assertTrue((control("serial").getStyle() & SWT.READ_ONLY) != 0);
		assertFalse((control("target").getStyle() & SWT.READ_ONLY) != 0);
		Combo combo = (Combo) control("speed");
		// Built as value "fast" with allowed "slow", "fast": the combo lists only the allowed
		// values and shows the current one.
		assertArrayEquals(new String[] {"slow", "fast"}, combo.getItems());
		assertEquals("fast", combo.getText());
		List<String> selected = new ArrayList<String>();
		// A choice list renders as a composite of radio buttons, and only the one for the current
		// value, "b", is selected.
		for (Control radio : ((Composite) control("mode")).getChildren()) {
			if (((Button) radio).getSelection()) selected.add(((Button) radio).getText());
		}
		assertEquals(List.of("b"), selected);
		assertTrue(label(shell, "A note") != null);
		assertEquals("Connect", ((Button) control("connect")).getText());

		// A group's value fields share a two-column grid composite and its buttons share a row
		// composite, both placed directly in the group's own control.
		Composite fields = control("address").getParent();
		assertSame(fields, control("length").getParent());
		assertSame(control("memory"), fields.getParent());
		assertEquals(2, ((GridLayout) fields.getLayout()).numColumns);
		Composite buttons = control("read").getParent();
		assertSame(buttons, control("write").getParent());
		assertSame(control("memory"), buttons.getParent());
		assertTrue(buttons.getLayout() instanceof RowLayout);

		// A node shows as a bold label with a colon after its name, with its children rendered
		// below it.
		Label node = label(shell, "Advanced:");
		assertTrue((node.getFont().getFontData()[0].getStyle() & SWT.BOLD) != 0);
		assertTrue(control("verbose") != null);
		// Only the property marked disabled is greyed; the others stay enabled.
		assertFalse(control("trace").getEnabled());
		assertTrue(control("halt").getEnabled());
	}

	@Test
	public void singlePropertyConstructorRendersThatPropertyAlone() {
		store.add(new BooleanProperty("halt", "Halt", true));
		BooleanProperty verbose = store.add(new BooleanProperty("verbose", "Verbose", false));
		new DebugPropertiesCompositeDelegate(shell, store, verbose);

		// "halt" is in the store but is not rendered: only the one given property ends up in the
		// shell.
		assertEquals(1, shell.getChildren().length);
		assertSame(shell.getChildren()[0], control("verbose"));
	}

	/** Renders an editable property of each kind and edits each control as a user would. */
	private void renderAndEditEach() {
		store.add(new BooleanProperty("halt", "Halt", true));
		store.add(new StringListProperty("speed", "Speed", "fast", "slow", "fast"));
		store.add(new ChoiceListProperty("mode", "Mode", "b", "a", "b", "c"));
		store.add(new StringProperty("target", "Target", "M4"));
		store.add(new NumericProperty("timeout", "Timeout", 10)).setRange(1, 60);
		render();

		Button check = (Button) control("halt");
		// Set before the click because click only fires listeners; a user's click would have
		// unticked the box itself.
		check.setSelection(false);
		click(check);
		((Combo) control("speed")).select(0);
		// The radios follow the allowed order a, b, c, so index 0 is "a".
		Button radioA = (Button) ((Composite) control("mode")).getChildren()[0];
		radioA.setSelection(true);
		click(radioA);
		type("M7", control("target"));
		// 60 is the upper bound, so it lies inside the range and is accepted.
		type("60", control("timeout"));
	}

	private List<Object> values() {
		// Same order as the edits in renderAndEditEach, so each test compares one list.
		return List.of(((BooleanProperty) store.getProperty("halt")).getCurValue(),
				((StringListProperty) store.getProperty("speed")).getCurValue(),
				((ChoiceListProperty) store.getProperty("mode")).getCurValue(),
				((StringProperty) store.getProperty("target")).getCurValue(),
				((NumericProperty) store.getProperty("timeout")).getCurValue());
	}

	@Test
	public void editsWriteThePropertyAndTellTheListener() {
		renderAndEditEach();

		assertEquals(List.of(false, "slow", "a", "M7", 60), values());
		// The listener hears each edit once, in the order the controls were worked.
		assertEquals(List.of("halt=false", "speed=slow", "mode=a", "target=M7", "timeout=60"), heard);
	}

	@Test
	public void revertChangesGivesEveryPropertyBackItsRenderTimeValue() {
		renderAndEditEach();

		delegate.revertChanges();

		// After the edits, every property is back to the value it had when render ran.
		assertEquals(List.of(true, "fast", "b", "M4", 10), values());
	}

	@Test
	public void aFilePropertyRendersATextWithABrowseButton() throws IOException {
		StringProperty program = store.add(new StringProperty("program", "Program", "a.out")).setIsFile(true);
		render();

		Text text = (Text) control("program");
		assertEquals("Program", labelOf(text));
		assertEquals("a.out", text.getText());
		// The Browse button is the only dependent control, and it sits in the same composite as
		// the text.
		Control[] dependents = DebugPropertiesCompositeDelegate.getDependentControls(text);
		assertEquals(1, dependents.length);
		assertSame(text.getParent(), dependents[0].getParent());
		assertEquals("Browse...", ((Button) dependents[0]).getText());

		type("b.out", text);
		assertEquals("b.out", program.getCurValue());
		assertEquals(List.of("program=b.out"), heard);

		// A real file, so the dialog accepts the typed path; it is removed when the JVM exits.
		File chosen = File.createTempFile("program", ".out");
		chosen.deleteOnExit();
		// Opened so the dialog has a visible parent to open over and key events reach it.
		shell.open();
		// picks the file in the real dialog as a user does (Ctrl+L, the path, Enter); Escape closes it if that fails
		Runnable typePath = () -> {
			for (char c : chosen.getPath().toCharArray()) press(0, c);
			display.timerExec(500, () -> press(SWT.CR, (char) 0));
		};
		// The timers fire inside the dialog's own event loop: after 1 s Ctrl+L opens a path field,
		// 0.5 s later the path is typed, and 0.5 s after that Enter accepts it.
		display.timerExec(1000, () -> {
			press(SWT.CTRL, 'l');
			display.timerExec(500, typePath);
		});
		Runnable cancel = () -> press(SWT.ESC, (char) 0);
		// After 10 s Escape closes the dialog if the steps above failed, so the click below cannot
		// block forever.
		display.timerExec(10000, cancel);
		click(dependents[0]);
		// A negative delay cancels the pending Escape once the dialog has closed and the click has
		// returned.
		display.timerExec(-1, cancel);
		assertEquals(chosen.getPath(), program.getCurValue());
		assertEquals("program=" + chosen.getPath(), heard.get(heard.size() - 1));
	}

	@Test
	public void buttonTellsItsActionAndABlankActionTellsNothing() {
		// The action " go " is reported trimmed, as "go"; an action of only spaces reports
		// nothing.
		store.add(new DebugPropertiesStore.Button("connect", "Connect", " go "));
		store.add(new DebugPropertiesStore.Button("blank", "Blank", "  "));
		render();

		click(control("connect"));
		click(control("blank"));

		assertEquals(List.of("connect=go"), heard);
	}

	@Test
	public void aListenerThatThrowsDoesNotStopTheNextAndARemovedOneHearsNothing() {
		BooleanProperty halt = store.add(new BooleanProperty("halt", "Halt", true));
		render();
		DebugPropertiesCompositeDelegate.IPropertyChangeListener first = (property, value) -> {
			heard.add("first");
			throw new IllegalStateException();
		};
		DebugPropertiesCompositeDelegate.IPropertyChangeListener second = (property, value) -> {
			heard.add("second");
			throw new IllegalStateException();
		};
		delegate.addPropertyChangeListener(first);
		delegate.addPropertyChangeListener(second);

		// Three entries: the listener from render, plus first and second; the order is not
		// checked.
		click(control("halt"));
		assertEquals(3, heard.size());
		// The expected value is read from the property, since the click fires without toggling the
		// box.
		assertTrue(heard.containsAll(List.of("first", "second", "halt=" + halt.getCurValue())));

		heard.clear();
		delegate.removePropertyChangeListener(first);
		click(control("halt"));
		assertFalse(heard.contains("first"));
		assertTrue(heard.contains("second"));
	}

	@Test
	public void aBadNumberLeavesThePropertyAndListenersUntouchedAndShowsTheError() {
		NumericProperty timeout = store.add(new NumericProperty("timeout", "Timeout", 10)).setRange(1, 60);
		render();

		// "ten" is not an integer and 61 is above the upper bound of 60; neither value is written
		// and no listener hears anything.
		assertTrue(errorDialogShows("Timeout must be an integer", () -> type("ten", control("timeout"))));
		assertTrue(errorDialogShows("Value must be between 1-60", () -> type("61", control("timeout"))));

		assertEquals(10, timeout.getCurValue());
		assertTrue(heard.isEmpty());
	}
}
