/*
 * Singleton factory that turns fourteen collaborators into a ChannelPlaybackService backed by a
 * new TytChannelData. ChannelManagerProvider calls it through INSTANCE and null-checks the result;
 * the factory itself validates nothing.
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
import com.normedex.lib.channel.TytChannelData;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;

public final class ChannelManagerFactory {

    /**
     * This is the single instance, and the private constructor below keeps any other from being
     * created.
     */
    public static final ChannelManagerFactory INSTANCE = new ChannelManagerFactory();

    private ChannelManagerFactory(){
    }

    /**
     * Every call constructs a fresh TytChannelData, so whether the service is shared depends
     * entirely on how often this method is called.
     */
    public final ChannelPlaybackService createChannelManager(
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
        // Arguments reach the constructor in the order received, so adding or removing a
        // dependency means changing this call, this signature and ChannelManagerProvider together.
        return new TytChannelData(deviceApi, resetApi, categoryApi, tokenApi, categoryListApi, lineupApi, fcuc, epgApi, sessionState, config, reportApi, accountHolder, ruleUtils, epgRuleUtils);

    }
}
