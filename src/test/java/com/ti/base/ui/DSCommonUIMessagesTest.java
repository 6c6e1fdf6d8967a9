/*
 * Checks the message lookup: a known key gives its bundle text even when arguments are passed, an
 * unknown key comes back unchanged, and the static label field holds the bundle text.
 */
package com.ti.base.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DSCommonUIMessagesTest {

	@Test
	public void getStringGivesTheTextOfAKnownKeyAndGivesBackAnUnknownKey() {
		assertEquals("Browse...", DSCommonUIMessages.getString("FileSelect_dialog_BrowseButton"));
		assertEquals("Browse...", DSCommonUIMessages.getString("FileSelect_dialog_BrowseButton", new Object[] {"x"}));
		assertEquals("No_such_key", DSCommonUIMessages.getString("No_such_key"));
		assertEquals("No_such_key", DSCommonUIMessages.getString("No_such_key", new Object[] {"x"}));
	}

	@Test
	public void browseButtonLabelIsSetFromTheBundle() {
		assertEquals("Browse...", DSCommonUIMessages.FileSelect_dialog_BrowseButton);
	}
}
