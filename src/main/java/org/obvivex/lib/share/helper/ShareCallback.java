package org.obvivex.lib.share.helper;

/**
 * Told about a share's outcome; no outcome is reported yet.
 */
public interface ShareCallback {
}
