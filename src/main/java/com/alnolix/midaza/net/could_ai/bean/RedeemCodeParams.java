/*
 * Request body with a single redeem code field, set only through its setter and kept by @Keep.
 */
package com.alnolix.midaza.net.could_ai.bean;

import androidx.annotation.Keep;

import com.android.auth.BaseBodyParam;

@Keep
public class RedeemCodeParams extends BaseBodyParam {


    private String redeemCode; //兑换码

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
