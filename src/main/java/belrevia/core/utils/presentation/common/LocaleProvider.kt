/*
 * Supplies a Locale on demand; implementations decide its source.
 */
package belrevia.core.utils.presentation.common

import java.util.Locale

interface LocaleProvider {
    fun getLocale(): Locale
}
