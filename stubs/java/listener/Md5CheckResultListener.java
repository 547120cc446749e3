/* Stand-in for UpdateAppUtils' MD5 check listener (see update.UpdateAppUtils). */
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
