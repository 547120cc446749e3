/*
 * Stand-in for JPush (a push service that can't be had here): no network. The push service is
 * played by a run or a test, which sends the app's receiver one of these broadcasts.
 */
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The results of alias, tag, tag check and mobile number operations: EXTRA_OPERATION says which. */
    public static final String ACTION_OPERATION_RESULT = "cn.jpush.android.intent.OPERATION_RESULT";

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** "alias", "tag", "checktag" or "mobile", with the JPushMessage fields as extras of their names. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
}
