/* Stand-in for the debugger handing in its debug properties: a small in-memory tree of them.
 * A caller adds the top-level properties, and children to groups and nodes; each child knows its parent. */
package com.ti.debug.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugPropertiesStore implements IDebugProperties, IProperties {

	private final List<IProperty> fProperties = new ArrayList<IProperty>();

	public <T extends Property> T add(T property) {
		fProperties.add(property);
		return property;
	}

	public int getCount() {
		return fProperties.size();
	}

	public IProperty getProperty(int index) {
		return fProperties.get(index);
	}

	/** Finds a property anywhere in the tree by its id, or null. */
	public IProperty getProperty(String iden) {
		return find(this, iden);
	}

	private static IProperty find(IProperties properties, String iden) {
		for (int i = 0; i < properties.getCount(); i++) {
			IProperty property = properties.getProperty(i);
			if (property.getIden().equals(iden)) return property;
			if (property instanceof Container) {
				IProperty found = find((Container) property, iden);
				if (found != null) return found;
			}
		}
		return null;
	}

	public static abstract class Property implements IProperty {
		private final String fIden;
		private final String fName;
		private IProperty fParent;
		private boolean fDisabled;
		private boolean fReadOnly;

		Property(String iden, String name) {
			fIden = iden;
			fName = name;
		}
		public String getIden() { return fIden; }
		public String getName() { return fName; }
		public IProperty getParent() { return fParent; }
		public boolean getDisableStatus() { return fDisabled; }
		public boolean getReadOnly() { return fReadOnly; }
		public Property setDisabled(boolean disabled) { fDisabled = disabled; return this; }
		public Property setReadOnly(boolean readOnly) { fReadOnly = readOnly; return this; }
	}

	/** A property holding children: a group or a node. */
	public static abstract class Container extends Property implements IProperties {
		private final List<IProperty> fChildren = new ArrayList<IProperty>();

		Container(String iden, String name) { super(iden, name); }
		public <T extends Property> T add(T child) {
			((Property) child).fParent = this;
			fChildren.add(child);
			return child;
		}
		public IProperties getChildren() { return this; }
		public int getCount() { return fChildren.size(); }
		public IProperty getProperty(int index) { return fChildren.get(index); }
	}

	public static class Group extends Container implements IGroup {
		public Group(String iden, String name) { super(iden, name); }
	}

	public static class Node extends Container implements INode {
		public Node(String iden, String name) { super(iden, name); }
	}

	public static class Button extends Property implements IButton {
		private final String fAction;

		public Button(String iden, String name, String action) {
			super(iden, name);
			fAction = action;
		}
		public String getAction() { return fAction; }
	}

	public static class TextProperty extends Property implements ITextProperty {
		public TextProperty(String iden, String name) { super(iden, name); }
	}

	public static class BooleanProperty extends Property implements IBooleanProperty {
		private boolean fValue;

		public BooleanProperty(String iden, String name, boolean value) {
			super(iden, name);
			fValue = value;
		}
		public boolean getCurValue() { return fValue; }
		public void setCurValue(boolean value) { fValue = value; }
	}

	public static class NumericProperty extends Property implements INumericProperty {
		private int fValue;
		private boolean fHasRange;
		private int fLower;
		private int fUpper;

		public NumericProperty(String iden, String name, int value) {
			super(iden, name);
			fValue = value;
		}
		public NumericProperty setRange(int lower, int upper) {
			fHasRange = true;
			fLower = lower;
			fUpper = upper;
			return this;
		}
		public int getCurValue() { return fValue; }
		public void setCurValue(int value) { fValue = value; }
		public boolean getHasRange() { return fHasRange; }
		public int getLowerRange() { return fLower; }
		public int getUpperRange() { return fUpper; }
	}

	public static class StringProperty extends Property implements IStringProperty {
		private String fValue;
		private boolean fIsFile;

		public StringProperty(String iden, String name, String value) {
			super(iden, name);
			fValue = value;
		}
		/** Marks the property as a file path. */
		public StringProperty setIsFile(boolean isFile) { fIsFile = isFile; return this; }
		public String getCurValue() { return fValue; }
		public void setCurValue(String value) { fValue = value; }
		public boolean getIsFile() { return fIsFile; }
	}

	public static class StringListProperty extends StringProperty implements IStringListProperty {
		private final List<String> fAllowed;

		public StringListProperty(String iden, String name, String value, String... allowed) {
			super(iden, name, value);
			fAllowed = Arrays.asList(allowed);
		}
		public int getNumAllowedValues() { return fAllowed.size(); }
		public String getAllowedValue(int index) { return fAllowed.get(index); }
	}

	public static class ChoiceListProperty extends Property implements IChoiceListProperty {
		private String fValue;
		private final List<String> fAllowed;

		public ChoiceListProperty(String iden, String name, String value, String... allowed) {
			super(iden, name);
			fValue = value;
			fAllowed = Arrays.asList(allowed);
		}
		public String getCurValue() { return fValue; }
		public void setCurValue(String value) { fValue = value; }
		public int getNumAllowedValues() { return fAllowed.size(); }
		public String getAllowedValue(int index) { return fAllowed.get(index); }
	}
}
