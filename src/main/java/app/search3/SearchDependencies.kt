/*
 * Supplies the search code with two EpgLoader sources and an ILiTVConfig.
 */
package app.search3

import com.normedex.lib.api.ILiTVConfig

interface SearchDependencies {
    fun getRepository(): EpgLoader

    fun getConfig(): ILiTVConfig

    fun getSearchChannel(): EpgLoader
}
