package com.bratevan.net.presentation.common

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Base of the app's own dialog fragments.
 */
abstract class DialogFragmentBase : AppCompatDialogFragment()
