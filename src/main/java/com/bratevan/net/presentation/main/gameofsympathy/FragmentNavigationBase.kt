package com.bratevan.net.presentation.main.gameofsympathy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the screens the game's container shows. A screen may build its view in code and add it
 * to the container before calling super: the view last added is then taken out of the container
 * and becomes the screen's own view, which the container's navigation removes again.
 */
abstract class FragmentNavigationBase : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val built = container?.takeIf { it.childCount > 0 }?.getChildAt(container.childCount - 1) ?: return null
        container.removeView(built)
        return built
    }
}
