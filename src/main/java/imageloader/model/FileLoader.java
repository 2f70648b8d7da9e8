/*
 * Loads a File model as a ByteBuffer. The loader keys the request by the File and leaves the
 * reading to a fetcher. When loadData runs, the fetcher reads the file through ByteBufferUtil and
 * passes either the buffer or the IOException to the callback.
 */
package imageloader.model;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import keys.ObjectKey;
import util.ByteBufferUtil;
import load.DataSource;
import load.Options;

/**
 * 從 File 載入 ByteBuffer 資源的載入器
 */
public class FileLoader implements ModelLoader {

    @Override
    public boolean canHandle(Object o) {
        // The cast is unchecked, and every File is accepted whether it exists or not; problems
        // show up only at load time.
        return canHandle((File)o);
    }

    @Override
    public LoadData buildLoadData(Object o, int i, int i1, Options options) {
        return buildLoadData((File)o, i, i1, options);
    }

    /**
     * 從 File 載入 ByteBuffer 資源
     */
    public LoadData buildLoadData(File model, int i, int i1, Options options) {
        return new LoadData(new ObjectKey(model), new FileByteBufferFetcher(model));
    }

    public boolean canHandle(File model) {
        return true;
    }

    /**
     * ByteBuffer 檔案載入器工廠
     */
    public static class FileLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new FileLoader();
        }

        @Override
        public void teardown() {

        }
    }

    /**
     * 實際執行檔案讀取的內部資料獲取器
     */
    private static final class FileByteBufferFetcher implements DataFetcher {
        private final File file;

        FileByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public void cleanup() {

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
                // The read runs on whatever thread calls loadData; nothing here moves it
                // elsewhere.
                dataCallback.onDataReady(ByteBufferUtil.fromFile(this.file));
            }
            catch (IOException e) {
                // The tag is 20 characters, under Android's 23-character isLoggable limit, so this
                // check does not throw on releases that enforce the limit.
                if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }
                // Only IOException becomes a failure callback; any other exception propagates to
                // the caller of loadData.
                dataCallback.onLoadFailed(e);
            }
        }
    }
}
