/*
 * Shows one profile card and forwards its taps to a host-supplied OnActions. The card has a name
 * with verified and online icons, location, distance, height, partner role, a photo pager and a
 * push-notification prompt. setUIData only stores the data; confirmUIData pushes it into the
 * views, and onViewCreated runs it through bindListeners. Data set after the view exists needs
 * another confirmUIData call. The binding lives from onCreateView to onDestroyView, and all view
 * access goes through getBinding, which throws outside that span.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import arab.dating.app.ahlam.net.R
import com.bratevan.net.databinding.FragmentGameOfSympathyNewBinding
import com.bratevan.net.presentation.main.common.photopagerview.PhotoPagerDelegationAdapter
import com.bratevan.net.presentation.main.common.photopagerview.PhotoPagerView

class GameOfSympathyFragment : FragmentNavigationBase() {
    /**
     * Callbacks to the host; every tap handler here calls one of them through a null-safe call.
     */
    interface OnActions {
        fun onPhotoClick(position: Int)
        fun onActionButtonClick()
        fun onLightningClick()
        fun onBackClick()
        fun onNoMoreForwardClick()

        fun onTurnOnPushNotificationsClick();

        fun onTurnOnPushNotificationsClose()
    }

    /**
     * Public and nullable, so taps are silently ignored until a host sets it.
     */
    var onActions: OnActions? = null
    /**
     * Held by the fragment rather than by the view, so a recreated view shows the same data again
     * when bindListeners runs.
     */
    private var uiData: UIData? = null
    private var binding: FragmentGameOfSympathyNewBinding? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * checkNotNull throws IllegalStateException whenever the view is not created or has been
     * destroyed.
     */
    private fun getBinding() = checkNotNull(binding)

    fun setUIData(uiData: UIData) {
        this.uiData = uiData
    }

    /**
     * Returns without effect when the fragment is detached or no data is stored; otherwise it
     * needs a live view, since every getBinding call throws without one.
     */
    fun confirmUIData() {
        if (!isDetached) {
            uiData?.let { data ->
                getBinding().backButton.isVisible = data.isBackButtonVisible
                val tvName = getBinding().name
                tvName.text = data.name
                tvName.isActivated = data.isOnline
                // The verified icon goes at the start and the online icon at the end; passing null
                // clears an icon left over from the previous profile.
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (data.isProfileVerified) {
                        ContextCompat.getDrawable(tvName.context, R.mipmap.ic_verified)
                    } else {
                        null
                    },
                    null,
                    if (data.isOnline) {
                        ContextCompat.getDrawable(tvName.context, R.drawable.ico_online)
                    } else {
                        null
                    },
                    null
                )
                getBinding().location.text = data.location
                getBinding().weight.isVisible = data.distanceVisible
                getBinding().weight.text = data.distance
                getBinding().height.isVisible = data.heightVisible
                getBinding().height.text = data.height
                // INVISIBLE rather than GONE keeps the role's space in the row when it is hidden.
                getBinding().gayPartnerRole.visibility =
                    if (data.gayPartnerRoleVisible) View.VISIBLE else View.INVISIBLE
                getBinding().gayPartnerRole.text = data.gayPartnerRole

                // The role's start attaches to the end of the height view when height is shown,
                // and to the container's start otherwise, so its place never depends on a hidden
                // view.
                val constraintSet = ConstraintSet()
                constraintSet.clone(getBinding().heightWeightContainer)
                if (data.heightVisible) {
                    constraintSet.connect(
                        getBinding().gayPartnerRole.id,
                        ConstraintSet.START,
                        getBinding().height.id,
                        ConstraintSet.END
                    )
                } else {
                    constraintSet.connect(
                        getBinding().gayPartnerRole.id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                }
                constraintSet.applyTo(getBinding().heightWeightContainer)

                getBinding().photoPager.run {
                    // Going back to page 0 without animation before the items are swapped makes
                    // each new profile open on its first photo.
                    setCurrentPage(position = 0, smooth = false)
                    setItems(items = data.photoUrls.map { PhotoPagerDelegationAdapter.ItemData(url = it) })
                    onClickListener = photoPagerOnClickListener
                }

                // Looked up through the fragment's root view; if no view has this id the prompt is
                // not drawn. setContent replaces the earlier composition, so each call shows the
                // latest prompt data.
                view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
                    GOSTurnOnPushNotificationsLayout(
                        turnOnPushNotificationsData = data.turnOnPushNotificationsData,
                        onClickTurnOnPushNotifications = { onActions?.onTurnOnPushNotificationsClick() }
                    )
                }
            }
        }
    }

    /**
     * One listener object is reused on every confirmUIData call; it passes the tapped page
     * position unchanged to onActions.
     */
    private val photoPagerOnClickListener = object : PhotoPagerView.OnClickListener {
        override fun onPageClick(position: Int) {
            onActions?.onPhotoClick(position = position)
        }
    }

    /**
     * Runs confirmUIData first so data stored before the view existed appears as soon as the view
     * does, then wires the four tap targets to onActions.
     */
    fun bindListeners() {
        confirmUIData()
        getBinding().actionButton.setOnClickListener { onActions?.onActionButtonClick() }
        getBinding().lightningContainer.setOnClickListener { onActions?.onLightningClick() }
        getBinding().backButton.setOnClickListener { onActions?.onBackClick() }
        getBinding().noMoreForward.setOnClickListener { onActions?.onNoMoreForwardClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentGameOfSympathyNewBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not held while the fragment lives on; getBinding
        // throws until onCreateView runs again.
        binding = null
    }

    /**
     * Holds ready-made display texts with separate visibility flags; confirmUIData shows the texts
     * exactly as given.
     */
    data class UIData(
        val isBackButtonVisible: Boolean,
        val name: String,
        val isOnline: Boolean,
        val isProfileVerified: Boolean,
        val location: String,
        val distanceVisible: Boolean,
        val distance: String,
        val heightVisible: Boolean,
        val height: String,
        val gayPartnerRoleVisible: Boolean,
        val gayPartnerRole: String,
        val photoUrls: List<String>,
        val turnOnPushNotificationsData: TurnOnPushNotificationsData
    ) {
        /**
         * Passed whole to GOSTurnOnPushNotificationsLayout; visible defaults to false.
         */
        data class TurnOnPushNotificationsData(
            val visible: Boolean = false,
            val firstTitle: String = "",
            val secondTitle: String = "",
            val buttonTitle: String = "",
        )
    }

    companion object {
        private val TAG = GameOfSympathyFragment::class.java.simpleName

        /**
         * Both values go into fields rather than arguments, so an instance created any other way
         * has neither until they are set.
         */
        fun newInstance(uiData: UIData, onActions: OnActions): GameOfSympathyFragment {
            return GameOfSympathyFragment().apply {
                this.onActions = onActions
                setUIData(uiData)
            }
        }
    }
}
