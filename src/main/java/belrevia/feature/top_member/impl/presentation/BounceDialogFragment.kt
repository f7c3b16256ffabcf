/*
 * Builds an alert whose message is formatted with the member's search-position title, read from
 * the app-wide user command. The raise button routes to the subscription screen through the app
 * router. Close passes no listener, so it only dismisses the dialog.
 */
package belrevia.feature.top_member.impl.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.Screens

/**
 * The member's place in search, and the way up: raising the profile is bought in the offers.
 */
class BounceDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title is read each time the dialog is created, so the message shows the position as
        // it was at that moment, not later changes.
        val userCommand = BrateVanApplication.getUserCommand()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.bounce_dialog_title)
            .setMessage(getString(R.string.bounce_dialog_message, userCommand.searchPositionTitle))
            .setPositiveButton(R.string.bounce_dialog_button_raise) { _, _ ->
                (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent)
                    .getRouter().navigateTo(Screens.subscription())
            }
            .setNegativeButton(R.string.close, null)
            .create()
    }
}
