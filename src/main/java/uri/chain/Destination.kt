package uri.chain

/** Where a link leads; the links that carry what they read hand themselves in. */
sealed class Destination(val name: String) {
    object Unknown : Destination("unknown")
    object Empty : Destination("empty")
    object ChannelWatch : Destination("channel_watch")
    object QrcodeFeedback : Destination("qrcode_feedback")
    object Leakcanary : Destination("leakcanary")
    object Search : Destination("search")
    object Login : Destination("login")
    object Exit : Destination("exit")
    object Settings : Destination("settings")
    object FocusMenu : Destination("focus_menu")
    object Browser : Destination("browser")
    object Vodplayer : Destination("vod_player")
    object NoOp : Destination("no_op")
    class Vod(val chain: UriChain) : Destination("vod")
    class VodContentId(val chain: UriChain) : Destination("vod_content_id")
    class Section2(val chain: UriChain) : Destination("section")
    class Topic2(val chain: UriChain) : Destination("topic")
    class Library(val chain: UriChain) : Destination("library")
    class OpenMenu(val chain: UriChain) : Destination("open_menu")
    class SubjectFilter(val chain: UriChain) : Destination("subject_filter")
}
