/* Stand-in for UpdateAppUtils' download listener (see update.UpdateAppUtils). */
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onError(Throwable e);

    void onFinish();
}
