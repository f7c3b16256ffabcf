/*
 * Builds the navigation action from the main data-capture screen to the details screen, putting
 * the title into a Bundle under the key the details screen reads through navArgs. Instances come
 * only from toDetailsFragment.
 */
package com.bratevan.net.presentation.main.gaydatacapture

import android.os.Bundle
import androidx.navigation.NavDirections
import arab.dating.app.ahlam.net.R

class GayDataCaptureMainFragmentDirections private constructor() {
  private data class ActionMainFragmentToDetailsFragment(
    val title: String
  ) : NavDirections {
    override val actionId: Int = R.id.actionMainFragmentToDetailsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    fun toDetailsFragment(title: String): NavDirections =
        ActionMainFragmentToDetailsFragment(title)
  }
}
