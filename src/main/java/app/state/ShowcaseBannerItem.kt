package app.state

/**
 * One card of a showcase row and the banner its row header shows while the card is selected:
 * the banner picture, the title and two lines of text, the logo when there is one. data is the
 * item the card stands for (a section's Meta), which a click opens.
 */
class ShowcaseBannerItem(
    val title: String?,
    val imageUrl: String?,
    val logoUrl: String?,
    val firstLine: String?,
    val secondLine: String?,
    val data: Any?
) {
    val showLogo: Boolean
        get() = !logoUrl.isNullOrEmpty()
}
