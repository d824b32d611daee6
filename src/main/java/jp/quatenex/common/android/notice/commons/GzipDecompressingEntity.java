/*
 * Wraps an HTTP entity so that its content is read through a GZIP decompressor. The first
 * getContent call opens the wrapped stream and caches the GZIPInputStream in a volatile field, and
 * later calls return that same stream. consumeContent closes the cached stream, if any, before
 * releasing the wrapped entity.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.quatenex.common.android.notice.LineNoticeConsts;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * GZIP形式のEntityを展開するデコレーター
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {

    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public void consumeContent() throws IOException {
        GZIPInputStream in = this.gzipIn;
        if (in != null) {
            try {
                in.close();
            } catch (final Exception ex) {
            	// Close errors are only logged, so the wrapped entity below is still consumed.
            	LineNoticeConsts.LOG.verbose(ex);
            }
        }
        this.wrappedEntity.consumeContent();
    }

    @Override
    public InputStream getContent() throws IOException {
    	GZIPInputStream current = this.gzipIn;

    	// 二回以上読み取っても安全であるようにキャッシュするようにする
        if (current != null) {
        	return current;
        }

        GZIPInputStream gzipIn;

        final InputStream wrappedIn = this.wrappedEntity.getContent();
        gzipIn = new GZIPInputStream(wrappedIn);
        this.gzipIn = gzipIn;

        return gzipIn;
    }

    public long getContentLength() {
        // The decompressed size is not known in advance, so -1 reports an unknown length.
        return -1;
    }

    private volatile GZIPInputStream gzipIn;
}
