package app.watchnext;

import android.content.Context;

import app.bookmark.BookmarkRepository;

import com.normedex.lib.api.ILiTVConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class WatchNextClientLocator implements Factory {
   public static WatchNextUpdater createClient(Context context, BookmarkRepository bookmarkRepository, ILiTVConfig config) {
      // The result of checkNotNullFromProvides is cast. If it is not a WatchNextUpdater, this throws
      // ClassCastException.
      return (WatchNextUpdater)Preconditions.checkNotNullFromProvides(WatchNextClientFactory.INSTANCE.createClient(context, bookmarkRepository, config));
   }
}
