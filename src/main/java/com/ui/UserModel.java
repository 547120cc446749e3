/*
 * Plain serializable holder for one user's call-related profile fields; toString prints every
 * field, with isPipei shown under the label is_pipei.
 */
package com.ui;

import java.io.Serializable;

public class UserModel implements Serializable {

    public String phone;

    public String userId;

    public String userSig;

    public String userName;

    public String userAvatar;

    public String isPipei;

    @Override
    public String toString() {
        return "UserModel{" +
                "phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ",is_pipei='" + isPipei + '\'' +
                '}';
    }
}
