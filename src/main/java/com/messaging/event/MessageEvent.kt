/*
 * Event that carries a single message string. getInstance only builds a new one.
 */
package com.messaging.event

class MessageEvent(val message: String) {
    companion object {
        fun getInstance(message: String) = MessageEvent(message)
    }
}
