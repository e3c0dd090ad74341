package com.app.ui.timer

/**
 * The events of the countdown on EventBus. Start, Pause and Finish are posted to drive it;
 * Idle, Running, Paused and Finished are also the states TimerManager.timerState holds.
 */
sealed class AppState {

    /** The states the countdown can be in; TimerFragment's `when` covers exactly these four. */
    sealed interface TimerState

    object Idle : AppState(), TimerState

    object Finished : AppState(), TimerState

    data class Running(val tick: Int) : AppState(), TimerState

    data class Paused(val tick: Int) : AppState(), TimerState

    data class Start(
        val seconds: Int,
        val caller: String,
        val message: String,
        val checkOne: Boolean,
        val checkTwo: Boolean,
        val style: Int
    ) : AppState()

    data class Pause(
        val tick: Int,
        val caller: String,
        val message: String,
        val checkOne: Boolean,
        val checkTwo: Boolean,
        val style: Int
    ) : AppState()

    /** Posted at zero; TimerFragment turns it into Finished. */
    object Finish : AppState()
}
