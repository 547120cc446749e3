package com.tencent.qcloud.tim.uikit.modules.contact;

import java.io.Serializable;

/** Stand-in for the IM UI kit's contact (see FriendProfileLayout). */
public class ContactItemBean implements Serializable {
    private final String id;
    private String remark;
    private String nickname;

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Always null in this stub, which has no setter for it; TUIKit's own ContactItemBean has
     * setRemark.
     */
    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
