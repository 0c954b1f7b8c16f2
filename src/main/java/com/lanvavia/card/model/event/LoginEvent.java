/*
 * Empty marker class; posting an instance is the whole message, with no payload.
 */
package com.lanvavia.card.model.event;

public class LoginEvent {
}
