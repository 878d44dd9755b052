/*
 * A login outcome: one of two constants, success or failure.
 */
package platform.push.event;

public enum LoginEvent {
    LOGIN_OK,
    LOGIN_FAILED
}
