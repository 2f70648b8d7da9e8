/*
 * Serves an in-memory byte array as load data. The loader pairs the array, which is also its cache
 * key, with a fetcher that runs a ByteArrayDecoder. Each nested factory supplies a different
 * decoder, one giving a ByteBuffer and one an InputStream. Because the decoder both names the
 * output class and produces the value, getDataClass and loadData stay consistent.
 */
package imageloader.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import keys.ObjectKey;
import load.DataSource;
import load.Options;

/**
 * 載入位元組陣列資源的載入器
 * 支援多種資料格式（InputStream、ByteBuffer 等）
 */
public class ByteArrayLoader implements ModelLoader {

    private final ByteArrayDecoder decoder;

    public ByteArrayLoader(ByteArrayDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean canHandle(Object o) {
        // The cast is unchecked; the typed overload accepts every array, so any byte[] model is
        // handled.
        return canHandle((byte[]) o);
    }

    @Override
    public LoadData buildLoadData(Object o, int i, int i1, Options options) {
        return buildLoadData((byte[])o, i, i1, options);
    }

    /**
     * 載入位元組陣列資源
     */
    public LoadData buildLoadData(byte[] model, int i, int i1, Options options) {
        // Nothing is decoded here; decoding waits until the fetcher's loadData runs.
        return new LoadData(new ObjectKey(model), new ByteArrayFetcher(model, decoder));
    }

    public boolean canHandle(byte[] model) {
        return true;
    }

    /**
     * 位元組陣列解碼器介面
     * 將位元組陣列解碼為特定資料格式
     */
    public interface ByteArrayDecoder {
        Class getDataClass();
        Object decode(byte[] bArr);
    }

    /**
     * ByteBuffer 資料載入器工廠
     */
    public static class ByteBufferFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ByteArrayLoader(new ByteArrayDecoder() {
                @Override
                public Class getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer decode(byte[] model) {
                    // ByteBuffer.wrap shares the array instead of copying it, so later writes to
                    // the model array show through the buffer.
                    return ByteBuffer.wrap(model);
                }
            });
        }

        @Override
        public void teardown() {

        }
    }

    /**
     * 位元組陣列流式資料載入器工廠
     * 建立一個輸出 InputStream 的 ByteArrayLoader 工廠
     */
    public static class ByteArrayStreamFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ByteArrayLoader(new ByteArrayDecoder() {
                @Override
                public Class getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream decode(byte[] bArr) {
                    // The stream reads straight from the given array, and closing it has no effect
                    // on the data.
                    return new ByteArrayInputStream(bArr);
                }
            });
        }

        @Override
        public void teardown() {

        }
    }

    private static class ByteArrayFetcher implements DataFetcher {
        private final ByteArrayDecoder decoder;
        private final byte[] data;

        ByteArrayFetcher(byte[] data, ByteArrayDecoder decoder) {
            this.data = data;
            this.decoder = decoder;
        }

        @Override
        public Class getDataClass() {
            return this.decoder.getDataClass();
        }

        /**
         * Nothing to release: with the two decoders here the result only wraps the in-memory
         * array.
         */
        @Override
        public void cleanup() {

        }

        /**
         * loadData finishes synchronously, so no pending work is left to stop.
         */
        @Override
        public void cancel() {

        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        /**
         * 以指定格式載入位元組陣列資料
         * @param priority 請求優先度
         * @param dataCallback 資料就緒或載入失敗回調
         */
        @Override
        public void loadData(Priority priority, DataCallback dataCallback) {
            // Decodes again on every call and delivers the result at once on the calling thread;
            // an exception thrown by the decoder is not caught here.
            dataCallback.onDataReady(this.decoder.decode(this.data));
        }
    }
}
