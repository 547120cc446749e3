/* Stand-in for JPush's command result (see JPushInterface): the stand-in sends none. */
package cn.jpush.android.api;

public class CmdMessage {
}
