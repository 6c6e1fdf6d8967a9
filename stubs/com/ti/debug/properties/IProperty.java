/* Stand-in for the debugger's property API (com.ti.debug.properties), which the debugger ships. */
package com.ti.debug.properties;

public interface IProperty {
	String getIden();
	String getName();
	IProperty getParent();
	boolean getDisableStatus();
	boolean getReadOnly();
}
