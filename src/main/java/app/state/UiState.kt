/*
 * Wraps a value with its load outcome. Only Error carries a throwable; Success and CrackedState
 * leave error null.
 */
package app.state

/**
 * State of a list or item that comes from the local cache and the network: CrackedState while a
 * fetch runs (data = cached rows), Success, or Error (cached rows and the failure).
 */
sealed class UiState<T>(val data: T?, val error: Throwable? = null) {
    class Success<T>(data: T?) : UiState<T>(data)
    class CrackedState<T>(data: T?) : UiState<T>(data)
    class Error<T>(data: T?, error: Throwable) : UiState<T>(data, error)
}
