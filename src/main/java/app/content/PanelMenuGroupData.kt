/*
 * Groups panel menu items under a title, with an optional parent group.
 */
package app.content

data class PanelMenuGroupData(
    val groupTitle: String,
    val subMenus: ArrayList<PanelMenuItemData>,
    var parentGroupData: PanelMenuGroupData? = null,
)
