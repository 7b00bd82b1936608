/*
 * Keeps, in one static field, the application context of the context passed to setContext.
 */
package com.cylaza.sdk.utils;

import android.content.Context;

/**
 * 资源工具
 */
public class ResourceUtil {
	private static Context _context;

	public static void setContext(Context context) {
		_context = context.getApplicationContext();
	}
}
