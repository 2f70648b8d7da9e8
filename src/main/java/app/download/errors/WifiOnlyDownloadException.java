/*
 * Download error with a fixed message for tasks that may only download over wifi.
 */
package app.download.errors;

public class WifiOnlyDownloadException extends DownloadException {

    public WifiOnlyDownloadException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
