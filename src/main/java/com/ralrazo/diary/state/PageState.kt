/*
 * Wraps one AppState value as an immutable data class.
 */
package com.ralrazo.diary.state

import com.app.ui.timer.AppState

data class PageState(
    val state: AppState)
