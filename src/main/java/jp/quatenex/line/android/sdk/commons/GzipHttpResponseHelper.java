/*
 * Replaces a response's entity with a decompressing wrapper when its Content-Encoding lists gzip,
 * and returns the same response object in either case.
 */
package jp.quatenex.line.android.sdk.commons;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Gzip圧縮されたHTTPエンティティをチェックして{@link GzipDecompressingEntity}でラップするユーティリティ。<br>
 */
public final class GzipHttpResponseHelper {

	
	private GzipHttpResponseHelper() {
	}
	
	
	public static HttpResponse checkAndSetGzipEntity(final HttpResponse res) throws IOException {
		HttpEntity entity = res.getEntity();
		// A response with no entity, or with no Content-Encoding header, is returned unchanged.
		if (entity != null && isGzip(entity)) {
			res.setEntity(new GzipDecompressingEntity(entity));
		}
		return res;
	}
	
	
	private static boolean isGzip(final HttpEntity entity) {
		// Content-Encodingのコーデック一覧にgzipが含まれていれば、先頭でなくても有効とする
		Header conEncHeader = entity.getContentEncoding();
		if (conEncHeader != null) {
			HeaderElement[] codecs = conEncHeader.getElements();
			for (int i = 0; i < codecs.length; i++) {
				// Matching ignores case: "deflate, GZIP" yields two elements, and the second one
				// matches.
				if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
