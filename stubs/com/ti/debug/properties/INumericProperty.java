/* Stand-in for the debugger's property API (com.ti.debug.properties), which the debugger ships. */
package com.ti.debug.properties;

public interface INumericProperty extends IProperty {
	int getCurValue();
	void setCurValue(int value);
	boolean getHasRange();
	int getLowerRange();
	int getUpperRange();
}
