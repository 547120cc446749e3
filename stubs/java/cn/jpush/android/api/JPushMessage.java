/* Stand-in for JPush's result of an alias, tag or mobile number operation (see JPushInterface). */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    /** 0 on success. */
    public int errorCode;
    public String alias;
    public Set<String> tags;
    public String checkTag;
    public boolean tagCheckStateResult;
    public String mobileNumber;
}
