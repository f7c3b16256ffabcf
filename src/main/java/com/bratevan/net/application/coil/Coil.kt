@file:JvmName("CoilKt")

package com.bratevan.net.application.coil

import android.app.Application
import coil.Coil
import coil.ImageLoader

/**
 * The app-wide image loader: memory and disk cache, crossfade.
 */
fun setupCoil(application: Application) {
    Coil.setImageLoader(
        ImageLoader.Builder(application)
            .crossfade(true)
            .build()
    )
}
