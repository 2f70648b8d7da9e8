package acsgo

/** Posts one IMA ad event, with the IMA ad's ids and systems, to the ACS-GO log service; the reply as text. */
interface AcsGoApi {
    suspend fun sendLog(url: String, path: String?, spaceId: String, title: String?, extra: String, platform: String, creativeId: String?, cdata: String, adWrapperIds: String, adId: String?, adWrapperCreativeIds: String, puid: String, contentId: String, adWrapperSystems: String, adSystem: String?, unitId: String, projectNum: String): String?
}
