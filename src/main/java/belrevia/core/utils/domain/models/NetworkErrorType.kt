package belrevia.core.utils.domain.models

/** Why a list has nothing to show. */
sealed class NetworkErrorType {
    /** The server answered: there is nothing (yet). */
    data class Empty(val title: String, val message: String) : NetworkErrorType()

    /** No connection. */
    object Network : NetworkErrorType()

    /** The server failed. */
    object Service : NetworkErrorType()

    /** The server refused with a text for the member. */
    data class User(val message: String) : NetworkErrorType()
}
