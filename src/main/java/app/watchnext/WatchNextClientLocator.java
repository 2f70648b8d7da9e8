package app.watchnext;

import android.content.Context;

import app.bookmark.BookmarkRepository;

import com.normedex.lib.api.ILiTVConfig;

import provider.ProviderModule;
import provider.ProviderResolver;

public abstract class WatchNextClientLocator implements ProviderModule {
   public static WatchNextUpdater createClient(Context context, BookmarkRepository bookmarkRepository, ILiTVConfig config) {
      // The result of resolve is cast. If it is not a WatchNextUpdater, this throws
      // ClassCastException.
      return (WatchNextUpdater)ProviderResolver.resolve(WatchNextClientFactory.INSTANCE.createClient(context, bookmarkRepository, config));
   }
}
