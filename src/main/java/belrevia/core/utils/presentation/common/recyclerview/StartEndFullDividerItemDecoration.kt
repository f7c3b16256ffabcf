package belrevia.core.utils.presentation.common.recyclerview

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A divider under each row of a vertical list, from its start edge to its end edge.
 */
class StartEndFullDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
