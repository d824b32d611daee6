/*
 * Wraps an HTTP entity whose body is gzip-compressed so that reading its content yields
 * decompressed bytes. The decompressing stream is made once, on the first getContent call, and
 * reused afterwards; consumeContent closes it before consuming the wrapped entity.
 */
package jp.quatenex.line.android.sdk.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.quatenex.line.android.sdk.LineSdkConst;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Gzip圧縮を展開するHttpエンティティ。<br>
 * 
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {

	
	private volatile GZIPInputStream gzipIn;
	
	
	public GzipDecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}
	
	
	@Override
	public void consumeContent() throws IOException {
		GZIPInputStream in = this.gzipIn;
		if (in != null) {
			try {
				in.close();
			} catch (Exception ignore) {
				// IOExceptionの拡張なので外部に漏らさなくていい
				LineSdkConst.LOG.verbose(ignore);
			}			
		}
		// This runs whether or not a stream was ever made and whether or not closing it failed, so
		// the wrapped entity is always consumed.
		this.wrappedEntity.consumeContent();
	}
	
	
	@Override
	public InputStream getContent() throws IOException {
		GZIPInputStream gzipIn;
		// Returning the same stream on later calls avoids wrapping an underlying stream whose gzip
		// header has already been read.
		if (this.gzipIn != null) {
			gzipIn = this.gzipIn;
		} else {
			final InputStream wrappedIn = this.wrappedEntity.getContent();
			gzipIn = new GZIPInputStream(wrappedIn);
			this.gzipIn = gzipIn;
		}
		return gzipIn;
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * 伸長後のコンテンツ長は不明なので常に-1を返す。<br>
	 * 
	 * @return 常に-1
	 * @see org.apache.http.entity.HttpEntityWrapper#getContentLength()
	 */
	@Override
	public long getContentLength() {
		return -1;
	}
}
