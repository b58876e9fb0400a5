/*
 * Marker type for any state object a StatefulView holds and draws from.
 */
package app.ui.state

interface ViewState {
}
