/*
 * Supplies the channel playback service by forwarding fourteen dependencies, unchanged and in the
 * same order, to ChannelManagerFactory.INSTANCE.createChannelManager. The factory builds a new
 * TytChannelData from them. Dagger's checkNotNullFromProvides then guards the returned reference
 * and throws a NullPointerException if it is null.
 */
package app.provider;

import app.epg.CategoryApi;
import app.epg.CategoryListApi;
import app.epg.DeviceApi;
import app.epg.EpgApi;
import app.epg.LineupApi;
import app.epg.ReportApi;
import app.epg.ResetApi;
import app.epg.SessionState;
import app.epg.TokenApi;
import app.rules.RuleUtils;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.query.EpgRuleUtils;
import com.normedex.lib.channel.ChannelPlaybackService;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelManagerProvider implements Factory {


    public ChannelManagerProvider() {

    }

    /**
     * Parameters are declared in exactly the order the factory expects. None of them is checked
     * for null here, so a null dependency reaches the TytChannelData constructor as is.
     */
    public static ChannelPlaybackService provideChannelManager(
            DeviceApi deviceApi,
            ResetApi resetApi,
            CategoryApi categoryApi,
            TokenApi tokenApi,
            CategoryListApi categoryListApi,
            LineupApi lineupApi,
            FavoriteChannelUseCase fcuc,
            EpgApi epgApi,
            SessionState sessionState,
            ILiTVConfig config,
            ReportApi reportApi,
            LiTVAccountHolder accountHolder,
            RuleUtils ruleUtils,
            EpgRuleUtils epgRuleUtils
    ) {
        // Each invocation yields a new instance because the factory constructs one per call; this
        // method adds no caching.
        return Preconditions.checkNotNullFromProvides(
                ChannelManagerFactory.INSTANCE.createChannelManager(
                        deviceApi,
                        resetApi,
                        categoryApi,
                        tokenApi,
                        categoryListApi,
                        lineupApi,
                        fcuc,
                        epgApi,
                        sessionState,
                        config,
                        reportApi,
                        accountHolder,
                        ruleUtils,
                        epgRuleUtils
                )
        );
    }
}
