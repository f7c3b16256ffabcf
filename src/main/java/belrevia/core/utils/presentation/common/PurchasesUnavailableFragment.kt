package belrevia.core.utils.presentation.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import arab.dating.app.ahlam.net.R

/**
 * What every offer (subscription, coins, premium) opens: the app store that sells them isn't part
 * of this build, so it says purchases are unavailable; the button goes back.
 */
class PurchasesUnavailableFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.color.background_color)
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setTextColorRes(R.color.text_high_contrast)
                setText(R.string.purchases_unavailable_message)
            })
            addView(AppCompatButton(context).apply {
                setText(R.string.purchases_unavailable_back)
                setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            })
        }
}
