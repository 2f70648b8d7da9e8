package app.resolution

/**
 * Gives the label shown in the quality list for a resolution.
 */
interface BitrateLabelFormatter {
    fun labelFor(resolution: UserResolution): String
}
