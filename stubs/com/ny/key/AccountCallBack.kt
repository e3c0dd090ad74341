// Stand-in for the account service's callback (not served by any registry).
package com.ny.key

interface AccountCallBack {
    fun callshowInfro(info: String?)
}
