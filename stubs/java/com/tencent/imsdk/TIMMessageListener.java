package com.tencent.imsdk;

import java.util.List;

/** Stand-in for Tencent IM's new-message listener (see TIMManager). */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
