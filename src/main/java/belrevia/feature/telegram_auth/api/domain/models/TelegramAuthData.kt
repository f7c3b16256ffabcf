/*
 * Serializable, so either outcome, carrying only its message, can be put into an Intent or Bundle.
 */
package belrevia.feature.telegram_auth.api.domain.models

import java.io.Serializable

/** How the Telegram sign-in ended. */
sealed class TelegramAuthData(val message: String) : Serializable {
    class Verified(message: String) : TelegramAuthData(message)
    class Error(message: String) : TelegramAuthData(message)
}
