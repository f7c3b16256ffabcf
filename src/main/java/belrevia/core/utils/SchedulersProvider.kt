package belrevia.core.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * RxJava schedulers, injectable so that work can be moved off or onto the main thread.
 */
open class SchedulersProvider @Inject constructor() {
    open fun ui(): Scheduler = AndroidSchedulers.mainThread()

    open fun background(): Scheduler = Schedulers.io()
}
