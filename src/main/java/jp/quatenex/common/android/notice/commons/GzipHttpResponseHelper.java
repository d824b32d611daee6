/*
 * Replaces a response's entity with a decompressing wrapper when the entity's Content-Encoding
 * lists gzip. The response is changed in place and also returned, so the call can be chained.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * gzip形式のレスポンスを扱うヘルパー
 * 例外処理のために{@link IOException}を送出するメソッドがあるので注意
 */
public final class GzipHttpResponseHelper {
    private GzipHttpResponseHelper() {}

	/**
	 * {@link HttpResponse#getEntity()}で取得された{@link HttpEntity}の{@code Content-Encoding: gzip}の場合は<br/>
	 * {@link GzipDecompressingEntity}でデコレートされたものを{@link HttpEntity}としてセットする<br/>
	 * @return {@code res}を返す
	 */

    public static HttpResponse checkAndSetGzipEntity(final HttpResponse res) throws IOException {
        final HttpEntity entity = res.getEntity();

        if (isGzip(entity)) {
            res.setEntity(new GzipDecompressingEntity(entity));
        }

        return res;
    }

    private static boolean isGzip(final HttpEntity entity) {
        final Header conEncHeader = entity.getContentEncoding();

        // Without a Content-Encoding header, the entity is treated as not gzip and left unwrapped.
        if (conEncHeader != null) {
            HeaderElement[] codecs = conEncHeader.getElements();

            // A header may list several codings, e.g. "deflate, gzip"; any element named gzip, in
            // any letter case, matches.
            for (int i = 0; i < codecs.length; i++) {
                if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
