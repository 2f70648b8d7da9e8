package app.resolution

/**
 * The resolutions a user can pick; defInt is the line count the closest-match search compares.
 */
enum class UserResolution(val defInt: Int) {
    Def4k(2160),
    Def1080P(1080),
    Def720P(720),
    Def480P(480),
    Def360P(360),
    DefAUTO(0),
    UnDefine(-1)
}
