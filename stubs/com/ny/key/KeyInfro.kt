// Stand-in for the account (sign-in) service (not served by any registry): it never hands out an account.
package com.ny.key

object KeyInfro {
    fun getAcccount(appId: String, debug: Boolean, appSecret: String, callback: AccountCallBack) {
        callback.callshowInfro(null)
    }
}
