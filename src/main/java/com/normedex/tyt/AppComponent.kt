package com.normedex.tyt

import android.content.Context
import app.config.TytConfig
import app.normedex.ErrorMapper
import app.provider.AccountHolderProvider
import app.provider.CacheProvider
import app.provider.PuidProvider
import app.provider.SystemNotificationFactory
import app.provider.UrlRepositoryProvider
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.domain.account.LiTVAccountHolder
import coroutine.CoroutineDispatchers
import flavor.FlavorFlags

/**
 * The app's object graph, one per process, built by LiTVApplication. It builds every object
 * through the app/provider factories (and so through ApiModule and UseCaseModule). The objects
 * the app keeps one of (config, account holder, EPG database helpers) are built once, on first
 * use; the others are built afresh on each request, as their factories do.
 */
class AppComponent(private val context: Context) {

    /** The flavour's config: TytConfig for the Tyt flavour, LiTVConfig otherwise. */
    val config: ILiTVConfig by lazy { if (FlavorFlags.isTyt()) TytConfig else LiTVConfig }

    val accountHolder: LiTVAccountHolder by lazy { AccountHolderProvider.provideAccountHolder(context) }

    val epgDbHelper: EpgSQLiteDBHelper by lazy { EpgSQLiteDBHelper.getInstance(context) }

    val epgDownloadHelper: EpgSQLiteDownloadHelper by lazy {
        EpgSQLiteDownloadHelper(CoroutineDispatchers.background(), context)
    }

    fun errorMapper(): ErrorMapper = CacheProvider.provideCache(context)

    fun puidApi() = PuidProvider.providePuid()

    fun systemNotificationApi() = SystemNotificationFactory.provide()

    fun cdiUrlsApi() = UrlRepositoryProvider.provideUrlRepository()
}
