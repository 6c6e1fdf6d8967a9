/* Stand-in for the Eclipse workspace (org.eclipse.core.resources), whose real jar answers only inside a running IDE:
 * the workspace root is the working directory. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public final class ResourcesPlugin {

	public interface IWorkspace {
		IWorkspaceRoot getRoot();
	}

	public interface IWorkspaceRoot {
		IPath getLocation();
	}

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		// Unlike ResourcesPlugin, never throws when no workspace is open.
		return () -> () -> Path.fromOSString(System.getProperty("user.dir"));
	}
}
