package app.debug

/**
 * Whether the environment and debug labels are shown on screens. They are shown unless turned off.
 */
class EnvConfig {
    var isShowEnv: Boolean = true
}
