package imageloader.model;

import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.h_2;
import com.bumptech.glide.load.data.m_2;

import keys.ObjectKey;
import load.Options;

/**
 * 載入 Android 資產資源的載入器
 */
public class AssetUriLoader implements ModelLoader {

    // length of the "file:///android_asset/" prefix
    private static final int ASSET_PREFIX_LENGTH = 22;

    private final AssetManager assetManager;
    private final AssetOpener opener;

    public AssetUriLoader(AssetManager assetManager, AssetOpener opener) {
        this.assetManager = assetManager;
        this.opener = opener;
    }

    @Override
    public boolean canHandle(Object o) {
        // The cast is unchecked, so a model that is not a Uri throws ClassCastException here
        // instead of returning false.
        return isAssetUri((Uri)o);
    }

    @Override
    public LoadData buildLoadData(Object o, int i, int i1, Options options) {
        return buildLoadData((Uri)o, i, i1, options);
    }

    /**
     * 載入 Android 資產資源
     */
    public LoadData buildLoadData(Uri uri, int width, int height, Options options) {
        String path = uri.toString().substring(ASSET_PREFIX_LENGTH);
        // The URI itself is the cache key, and nothing is read here because the opener only builds
        // the fetcher.
        return new LoadData(new ObjectKey(uri), opener.open(assetManager, path));
    }

    /**
     * 判斷 URI 是否為資產 URI
     */
    public boolean isAssetUri(Uri uri) {
        // Needs the file scheme and android_asset as the first path segment; the isEmpty check
        // keeps get(0) from failing on a URI with no path.
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    public interface AssetOpener {
        DataFetcher open(AssetManager assetManager, String path);
    }

    public static class AssetFileDescriptorFactory implements ModelLoaderFactory, AssetOpener {

        private final AssetManager assetManager;

        public AssetFileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher open(AssetManager assetManager, String str) {
            // Uses the manager passed in, which buildLoadData takes from the loader's field, the
            // same one this factory gave it.
            return new h_2(assetManager, str);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new AssetUriLoader(assetManager, this);
        }

        @Override
        public void teardown() {

        }
    }

    public static class AssetStreamFactory implements ModelLoaderFactory, AssetOpener {

        private final AssetManager assetManager;

        public AssetStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public DataFetcher open(AssetManager assetManager, String str) {
            return new m_2(assetManager, str);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new AssetUriLoader(assetManager, this);
        }

        @Override
        public void teardown() {

        }
    }
}
