package com.bratevan.net.presentation.routing

import com.github.terrakok.cicerone.Router

/** A host (activity or container fragment) whose Cicerone router its screens navigate with. */
interface RouterProvider {
    val router: Router
}
