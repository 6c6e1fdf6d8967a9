/*
 * Exposes this package's UI strings through two routes: a static block fills public static String
 * fields such as FileSelect_dialog_BrowseButton from the bundle of the same name, and getString
 * looks a key up and formats it with MessageFormat.
 */
package com.ti.base.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class DSCommonUIMessages {

	private static final String BUNDLE_NAME = "com.ti.base.ui.DSCommonUIMessages"; //$NON-NLS-1$

	private static ResourceBundle bundle = ResourceBundle
			.getBundle(BUNDLE_NAME);
        public static String FileSelect_dialog_BrowseButton;
	static {
		NLS.initializeMessages(DSCommonUIMessages.class.getName(),
				DSCommonUIMessages.class);
	}

	private DSCommonUIMessages() {
	}

	/**
	 * Formats the pattern with no arguments; if the key is missing, the key itself is returned
	 * instead of throwing.
	 */
	public static String getString(String key) {
		try {
			return MessageFormat.format(bundle.getString(key), null);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getString(String key, Object[] args) {
		try {
			// Each {n} placeholder in the stored pattern takes args[n].
			return MessageFormat.format(bundle.getString(key), args);
		} catch (MissingResourceException e) {
			return key;
		}
	}

}
