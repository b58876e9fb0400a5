/*
 * Marker interface with no members, bounding StateHolder's and StateHandler's state types.
 */
package app.state

interface UiState
