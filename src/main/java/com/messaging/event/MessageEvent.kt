package com.messaging.event

// EventBus message carrying a plain string, e.g. "to_finish" / "to_error".
class MessageEvent private constructor(val message: String) {
    companion object {
        fun getInstance(message: String): MessageEvent {
            return MessageEvent(message)
        }
    }
}
