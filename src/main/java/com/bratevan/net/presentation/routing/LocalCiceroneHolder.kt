package com.bratevan.net.presentation.routing

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router

/** The Cicerone of each container that navigates its own child screens, by the container's tag. */
class LocalCiceroneHolder {
    private val containers = HashMap<String, Cicerone<Router>>()

    fun getCicerone(containerTag: String): Cicerone<Router> =
        containers.getOrPut(containerTag) { Cicerone.create() }
}
