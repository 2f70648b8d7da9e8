/*
 * Loads Android resource ids as an AssetFileDescriptor, a Drawable or an InputStream, depending on
 * which factory is used. Each factory is also the ResourceOpener given to the loader it builds, so
 * one object decides how a resource is opened, how it is closed and which data class is reported.
 * buildLoadData picks Resources from an optional theme option. The fetcher then opens the
 * resource, keeps the result, and closes it through the same opener in cleanup.
 */
package imageloader.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import drawable.ResourceOptions;
import drawable.DrawableDecoderCompat;
import keys.ObjectKey;
import load.DataSource;
import load.Options;

/**
 * ModelLoader for resource id Integers.
 */
public final class ResourceIdLoader implements ModelLoader {

    private final Context appContext;
    private final ResourceOpener opener;

    /**
     * Keeps the application context, not the caller's, so the loader holds no short-lived context
     * such as an activity.
     */
    ResourceIdLoader(Context context, ResourceOpener opener) {
        this.appContext = context.getApplicationContext();
        this.opener = opener;
    }

    public static ModelLoaderFactory getAssetFileDescriptorFactory(Context context) {
        return new ResourceAssetFdFactory(context);
    }

    public static ModelLoaderFactory getDrawableFactory(Context context) {
        return new ResourceDrawableFactory(context);
    }

    public static ModelLoaderFactory getInputStreamFactory(Context context) {
        return new ResourceStreamFactory(context);
    }

    @Override
    public boolean canHandle(Object o) {
        // The cast is unchecked, and every Integer is accepted; an unknown id fails only when the
        // fetcher opens it.
        return canHandle((Integer) o);
    }

    @Override
    public LoadData buildLoadData(Object o, int i, int i1, Options options) {
        return buildLoadData((Integer)o, i, i1, options);
    }

    public LoadData buildLoadData(Integer model, int i, int i1, Options options) {
        // With a THEME option, resources come from that theme, so the Resources match the theme
        // that is also handed to the opener; with no option, theme is null and the application's
        // Resources are used.
        Resources.Theme theme = options.get(ResourceOptions.THEME);
        Resources resources = theme != null ? theme.getResources() : this.appContext.getResources();
        // Only the id forms the key, so one id loaded under different themes gets the same key.
        return new LoadData(new ObjectKey(model), new ResourceFetcher(theme, resources, opener, model));
    }

    public boolean canHandle(Integer integer) {
        return true;
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Integer resource ids.
     */
    private static final class ResourceAssetFdFactory implements ModelLoaderFactory, ResourceOpener {
        private final Context context;

        ResourceAssetFdFactory(Context context) {
            this.context = context;
        }

        @Override
        public Class getDataClass() {
            return AssetFileDescriptor.class;
        }

        @Override
        public void teardown() {

        }

        public void release(AssetFileDescriptor assetFileDescriptor) throws IOException {
            assetFileDescriptor.close();
        }

        @Override
        public void close(Object obj) throws IOException {
            release((AssetFileDescriptor)obj);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdLoader(this.context, this);
        }

        @Override
        public AssetFileDescriptor open(Resources.Theme theme, Resources resources, int i) {
            // Throws Resources.NotFoundException for a missing id, which ResourceFetcher.loadData
            // reports through onLoadFailed.
            return resources.openRawResourceFd(i);
        }
    }

    /**
     * Factory for loading {@link Drawable}s from Integer resource ids.
     */
    private static final class ResourceDrawableFactory implements ModelLoaderFactory, ResourceOpener {
        private final Context context;

        ResourceDrawableFactory(Context context) {
            this.context = context;
        }

        @Override
        public Class getDataClass() {
            return Drawable.class;
        }

        /**
         * A Drawable holds no stream or descriptor, so nothing is closed.
         */
        public void release(Drawable drawable) {

        }

        @Override
        public void close(Object obj) {
            release((Drawable)obj);
        }

        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdLoader(this.context, this);
        }

        @Override
        public Drawable open(Resources.Theme theme, Resources resources, int i) {
            // Uses the factory's own context with the request's theme, not the Resources chosen in
            // buildLoadData.
            return DrawableDecoderCompat.getDrawable(this.context, i, theme);
        }
    }

    /**
     * Factory for loading {@link InputStream}s from Integer resource ids.
     */
    private static final class ResourceStreamFactory implements ModelLoaderFactory, ResourceOpener {
        private final Context context;

        ResourceStreamFactory(Context context) {
            this.context = context;
        }

        @Override
        public Class getDataClass() {
            return InputStream.class;
        }

        public void release(InputStream inputStream) throws IOException {
            inputStream.close();
        }

        @Override
        public void close(Object obj) throws IOException {
            release((InputStream)obj);
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdLoader(this.context, this);
        }

        @Override
        public InputStream open(Resources.Theme theme, Resources resources, int i) {
            // The stream stays open until ResourceFetcher.cleanup closes it through close().
            return resources.openRawResource(i);
        }
    }

    /**
     * Internal {@link com.bumptech.glide.load.data.DataFetcher} implementation for loading resource data.
     */
    private static final class ResourceFetcher implements DataFetcher {
        private final ResourceOpener opener;
        private final Resources.Theme theme;
        private final Resources resources;
        private final int resourceId;

        /**
         * Set by loadData and read by cleanup; it stays null if opening failed, and then cleanup
         * does nothing.
         */
        private Object data;

        ResourceFetcher(Resources.Theme theme, Resources resources, ResourceOpener opener, int resourceId) {
            this.theme = theme;
            this.resources = resources;
            this.opener = opener;
            this.resourceId = resourceId;
        }

        @Override
        public Class getDataClass() {
            return this.opener.getDataClass();
        }

        @Override
        public void cleanup() {
            if (this.data != null) {
                try {
                    // An IOException while closing is swallowed, because cleanup has no callback
                    // to report it to.
                    this.opener.close(this.data);
                }
                catch (IOException e) {
                }
            }
        }

        @Override
        public void cancel() {

        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback dataCallback) {
            try {
                // Stored before the callback so that cleanup can close it later.
                this.data = this.opener.open(this.theme, this.resources, this.resourceId);
                dataCallback.onDataReady(this.data);
            }
            catch (Resources.NotFoundException e) {
                dataCallback.onLoadFailed(e);
            }
        }
    }

    /**
     * getDataClass must match the type open returns, since the fetcher reports it as its own data
     * class.
     */
    private interface ResourceOpener {
        void close(Object obj) throws IOException;
        Class getDataClass();
        Object open(Resources.Theme theme, Resources resources, int i);
    }
}
