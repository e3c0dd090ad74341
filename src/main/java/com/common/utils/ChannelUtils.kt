package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    /** The distribution channel from the manifest's meta-data "CHANNEL", "" when none. */
    fun getChannel(context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
