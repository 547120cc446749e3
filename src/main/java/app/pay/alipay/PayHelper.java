/*
 * Runs an Alipay payment off the main thread and hands the outcome back through a Handler. pay2
 * starts a worker thread that calls PayTask.pay with the order string. The raw result string goes
 * into a Message with what=1 and is sent to handler. handleMessage parses it with PayResult and
 * branches on resultStatus to the PayListener or a toast. The listener field is read when the
 * message is delivered, so it can be set after pay2 as long as the result has not yet arrived.
 */
package app.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

@SuppressLint("HandlerLeak")
public class PayHelper {

    private Activity activity;
    private PayListener listener;


    //***********************************************************************
    //
    //                                 main
    //
    //***********************************************************************
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what=1, the value pay2 sets, is handled; any other message is ignored.
            if (msg.what != 1) {
                return;
            }
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.resultStatus;
            // 判断resultStatus 为9000则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                if (listener != null) {
                    listener.onPaySuccess();
                }
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // Status 8000 shows a toast and calls neither listener method, so the caller gets
                // no callback in this case.
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                // Any other status lands here, including a null status when the raw result had no
                // resultStatus segment.
                if (listener != null) {
                    listener.onPayFailed();
                }
            }
        }
    };

    /**
     * The handler field is built during construction with the no-argument Handler constructor,
     * which binds to the calling thread's Looper, so construct this on a thread that has one.
     */
    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * 支付宝支付
     */
    public void pay2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // PayTask.pay blocks until it returns a result, which is why it runs on this
                // separate thread.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Sending through handler makes handleMessage run on the handler's Looper thread
                // instead of this worker.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //***********************************************************************
    //
    //                                 inner
    //
    //***********************************************************************

    public interface PayListener {
        void onPaySuccess();

        void onPayFailed();
    }

}
