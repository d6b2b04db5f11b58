/*
 * Receives the outcome of a download: the saved File on success, or a call with no details on
 * failure.
 */
package obdevex.com.cn.knowwater.commonUtils;

import java.io.File;

public interface OnDownloadListener {
    /**
     * download success
     */
    void onDownloadSuccess(File file);

    /**
     * download failed
     */
    void onDownloadFailed();

}
