package com.normedex.lib.api.account.obj;

import com.google.gson.annotations.SerializedName;

/** A logged-in account: its id and token, which the account calls send, and the name it was logged in with. */
public class LoginDTO {
    @SerializedName("account_id")
    private String accountId;
    @SerializedName("token")
    private String token;
    @SerializedName("account_name")
    private String accountName;

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String toString() {
        return "LoginDTO(accountId=" + accountId + ", accountName=" + accountName + ")";
    }
}
