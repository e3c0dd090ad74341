// Stand-in for the ad and remote-config SDK's task switches (not served by any registry). It shows no ad;
// its switches and task flags are plain fields that a test may set.
package com.androidx.basis

import android.content.Context

object BasisTask {
    const val BASIS_ONE = "basis_one"
    const val BASIS_TWO = "basis_two"
    const val BASIS_THREE = "basis_three"
    const val BASIS_FOUR = "basis_four"

    var totalWOnoff = true
    var insideLOnoff = true
    var inOpen = false
    var wallOpenResult = false
    var harmonyOsVersion = ""

    /** Remote task flags by id; a flag that is not in the map is on. */
    val taskFlags = mutableMapOf<Int, Boolean>()

    fun isTotalWOnoff() = totalWOnoff

    fun isInsideLOnoff() = insideLOnoff

    fun isInOpen(context: Context?) = inOpen

    fun wallOpen(context: Context?, show: Boolean) = wallOpenResult

    fun exeTaskEventResultBoolen(context: Context?, id: Int) = taskFlags[id] ?: true

    fun getHarmonyVersion() = harmonyOsVersion

    /** The ad slot of a placement id; here the id itself. */
    fun getBasisEntryByPID(pid: String): String = pid

    /** Decodes nothing: the value comes back as it is. */
    fun decryption(value: String): String = value
}
