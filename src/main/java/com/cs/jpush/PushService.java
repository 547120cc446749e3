/*
 * An empty JCommonService subclass whose behaviour comes entirely from the JPush base class.
 */
package com.cs.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
