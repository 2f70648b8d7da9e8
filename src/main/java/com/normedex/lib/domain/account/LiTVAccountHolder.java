package com.normedex.lib.domain.account;

import com.normedex.lib.api.account.obj.LoginDTO;

/** The logged-in account, kept across starts; LiTVAccountObserver is told of every change. */
public interface LiTVAccountHolder {
    LoginDTO getAccount();

    boolean isLogin();

    void setAccount(String accountName, LoginDTO loginDTO);

    void clearAccount();
}
