/* Stand-in for the debugger's property API (com.ti.debug.properties), which the debugger ships. */
package com.ti.debug.properties;

public interface IStringProperty extends IProperty {
	String getCurValue();
	void setCurValue(String value);
	boolean getIsFile();
}
