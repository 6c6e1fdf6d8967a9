/*
 * Reads the bundle manifest, checks that its symbolic name is PLUGIN_ID, builds the named
 * activator by reflection, and checks that getDefault returns that instance after start and null
 * after stop.
 */
package com.ti.base.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.Test;
import org.osgi.framework.BundleActivator;

public class DSCommonUIPluginTest {

	@Test
	public void theManifestsActivatorIsTheDefaultWhileStarted() throws Exception {
		Attributes manifest;
		// A relative path, so the test must run from the project root, where META-INF sits.
		try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
			manifest = new Manifest(in).getMainAttributes();
		}
		assertEquals(DSCommonUIPlugin.PLUGIN_ID, manifest.getValue("Bundle-SymbolicName"));
		BundleActivator activator = (BundleActivator) Class.forName(manifest.getValue("Bundle-Activator"))
				.getDeclaredConstructor().newInstance();

		activator.start(null);
		assertSame(activator, DSCommonUIPlugin.getDefault());
		activator.stop(null);
		assertNull(DSCommonUIPlugin.getDefault());
	}
}
