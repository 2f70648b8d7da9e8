package app.watchnext;

import androidx.tvprovider.media.tv.WatchNextProgram;

import coroutines.Continuation;

public interface WatchNextUpdater {
   /**
    * Both methods take a Continuation and return an untyped Object.
    */
   Object buildProgram(boolean enabled, WatchNextProgram.Builder builder, Continuation continuation);

   Object addProgram(Continuation continuation);
}
