package belrevia.core.utils.presentation.common.recyclerview

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The vertical divider between the rows of a polls list.
 */
class PollsListDividerItemDecoration(context: Context?) : DividerItemDecoration(context!!, VERTICAL)
