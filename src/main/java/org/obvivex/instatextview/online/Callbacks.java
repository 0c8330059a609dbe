/*
 * Callback contract a download reports to: a result string on success, an error message on
 * failure.
 */
package org.obvivex.instatextview.online;

public class Callbacks {
    public interface DownloadCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
