/* Stand-in for the host IDE's plug-in base class (com.ti.ccstudio.core), which the IDE ships:
 * the host starts and stops the plug-in through it. */
package com.ti.ccstudio.core;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class BaseCCSPlugin implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		singletonInit();
	}

	public void stop(BundleContext context) throws Exception {
		singletonDispose();
	}

	protected abstract void singletonInit();

	protected abstract void singletonDispose();
}
