/*
 * Hands one shared UserCommand to each of the three bold-member screens by assigning a field; each
 * fragment must get it before it reads its lateinit userCommand.
 */
package belrevia.feature.highlight_profile.impl.di

import belrevia.feature.highlight_profile.impl.presentation.BoldMemberConfirmFragment
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberInfoFragment
import com.bratevan.net.utils.command.UserCommand

/**
 * Injects the screens of the "highlight my profile" (bold member) offer.
 */
class HighlightProfileComponent(private val userCommand: UserCommand) {
    /**
     * Each inject method only assigns the field, so a repeated call sets the same instance again.
     */
    fun injectDialogFragment(fragment: BoldMemberDialogFragment) {
        fragment.userCommand = userCommand
    }

    fun injectInfoFragment(fragment: BoldMemberInfoFragment) {
        fragment.userCommand = userCommand
    }

    fun injectConfirmFragment(fragment: BoldMemberConfirmFragment) {
        fragment.userCommand = userCommand
    }
}
