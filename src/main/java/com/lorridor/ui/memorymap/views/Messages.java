/*
 * Loads the memory-map views' localized strings from the messages bundle into the public static
 * fields when the class initializes.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.utils.NonNull;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	@NonNull
	private static final String BUNDLE_NAME = "com.lorridor.ui.memorymap.views.messages"; //$NON-NLS-1$
	public static String MemoryAreaCanvas_NoMemoryAvailable;
	public static String MemoryAreaCanvas_UnknownMemoryType;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {}
}
