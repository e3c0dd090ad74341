package com.app.ui.timer

/** The countdown's events on EventBus; those that are also TimerState are what TimerManager.timerState holds. */
sealed class AppState {
    sealed interface TimerState

    object Idle : AppState(), TimerState

    object Finished : AppState(), TimerState

    data class Running(val tick: Int) : AppState(), TimerState

    data class Paused(val tick: Int) : AppState(), TimerState

    data class Start(
        val seconds: Int,
        val caller: String,
        val message: String,
        val vibrate: Boolean,
        val ring: Boolean,
        val style: Int
    ) : AppState()

    data class Pause(
        val tick: Int,
        val caller: String,
        val message: String,
        val vibrate: Boolean,
        val ring: Boolean,
        val style: Int
    ) : AppState()

    /** Posted at zero; TimerFragment turns it into Finished. */
    object Finish : AppState()
}
