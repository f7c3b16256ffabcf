/*
 * Hosts the profile screen as a Compose tree wrapped in BelreviaTheme inside a fragment.
 * newInstance stores a ProfileInitialData in the arguments bundle. onCreate reads it back into
 * initialData, and onCreateView passes it, with the fragment as owner, to
 * ProfileFragmentContentRoot. Two public methods open the gift and bold member dialogs on the
 * child fragment manager, so those dialogs are tied to this fragment.
 */
package com.bratevan.net.presentation.main.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import arab.dating.app.ahlam.net.R
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment_
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.MainFragmentBase
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment

class ProfileFragment : MainFragmentBase() {

    private var composeView: ComposeView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        composeView = view.findViewById(R.id.compose_view)

        super.onViewCreated(view, savedInstanceState)
    }

    fun showGiftDialog(data: SendGiftDialogFragment.Data) {
        // The dialog is built with the given data and shown under a fixed tag, so the child
        // fragment manager can find it later.
        SendGiftDialogFragment_.builder().data(data).build().show(childFragmentManager, "tag_gift_dialog_fragment")
    }

    fun showBoldMemberDialog() {
        BoldMemberDialogFragment().show(childFragmentManager, "BoldMemberDialogFragment_")
    }

    private var activity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

    lateinit var initialData: ProfileInitialData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no entry under the key, a default ProfileInitialData is
        // used, so initialData is set before onCreateView reads it.
        initialData = (arguments?.getSerializable("initial_data") ?: ProfileInitialData()) as ProfileInitialData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            BelreviaTheme {
                // onCreate runs before onCreateView, so initialData already holds the argument
                // value or the default when this content is composed.
                ProfileFragmentContentRoot(owner = this, initialData = initialData)
            }
        }
        return composeView
    }

    companion object {
        private val TAG = ProfileFragment::class.java.simpleName
        /**
         * The data goes into arguments, not a field, because the bundle survives when the system
         * recreates the fragment, and onCreate reads it back from there.
         */
        fun newInstance(initialData: ProfileInitialData): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putSerializable("initial_data", initialData)
            fragment.arguments = args

            return fragment
        }
    }
}
