package com.bratevan.module_injector

/**
 * Marker of the dependency sets that the application hands to feature modules.
 */
interface BaseDependencies
