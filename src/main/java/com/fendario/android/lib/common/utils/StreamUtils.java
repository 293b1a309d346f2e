package com.fendario.android.lib.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class StreamUtils {

	/**
	 * Closes the given stream, reader or writer. A null argument is ignored and a failure while
	 * closing is only logged, so it can be called from finally blocks.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			// Only IOException is caught; runtime exceptions from close still propagate.
			closeable.close();
		} catch (IOException e) {
			TALog.w("StreamUtils close failed: ", e);
		}
	}
}
