package belrevia.feature.server_driven_app_config.api

/**
 * Entry of the server-driven app configuration feature (nothing of it is called in this app).
 */
interface ServerDrivenAppConfigFeatureApi
