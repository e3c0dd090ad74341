package com.miratra.common

import com.common.utils.SharedPrefs

/**
 * Whether the user has accepted the user agreement, kept in the app's settings.
 */
object AgreementManager {

    fun isAgree(): Boolean = SharedPrefs.getBoolean("agreement")

    fun saveAgreement(agree: Boolean) {
        SharedPrefs["agreement"] = agree
    }
}
