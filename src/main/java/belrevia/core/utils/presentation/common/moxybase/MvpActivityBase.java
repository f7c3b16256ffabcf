package belrevia.core.utils.presentation.common.moxybase;

import belrevia.core.utils.presentation.common.MvpAppCompatActivity;

/**
 * Base of the Moxy activities of the settings screens.
 */
public abstract class MvpActivityBase extends MvpAppCompatActivity {
}
