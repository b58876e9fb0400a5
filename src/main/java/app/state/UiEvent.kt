/*
 * Marker interface with no members, used to bound StateHolder's event type.
 */
package app.state

interface UiEvent
