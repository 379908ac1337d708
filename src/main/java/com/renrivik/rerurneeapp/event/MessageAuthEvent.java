/*
 * Empty marker event that carries no data, so subscribers react to its type alone.
 */
package com.renrivik.rerurneeapp.event;

public class MessageAuthEvent {
}
