/*
 * An ArrayList of HTTP name-value pairs, with shortcuts for adding string pairs and varargs
 * batches. The append variants add in the same way but return the list, so calls chain, as in new
 * NameValuePairList().append("a", "1").append("b", "2").
 */
package jp.quatenex.common.android.notice.commons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * {@link NameValuePair}の{@link ArrayList}
 * client or serverから送信や受信するhttpに対するParameterリストをこのクラスに格納する。
 */
public class NameValuePairList extends ArrayList<NameValuePair> {
    private static final long serialVersionUID = 8858917074268334427L;

    public NameValuePairList() {
    	super();
    }

    public NameValuePairList(final int capacity) {
    	super(capacity);
    }

    public NameValuePairList(final String name, final String value) {
    	super();
        add(name, value);
    }

    public NameValuePairList(final NameValuePair... pairs) {
    	super();
        add(pairs);
    }

    public void add(final String name, final String value) {
        add(new BasicNameValuePair(name, value));
    }

    /**
     * A null array is ignored, while null elements inside it are added as they are.
     */
    public void add(final NameValuePair... pairs) {
        if (pairs != null) {
            for (int i = 0; i < pairs.length; ++i) {
                add(pairs[i]);
            }
        }
    }

    /**
     * Duplicate names are kept as separate entries in insertion order.
     */
    public NameValuePairList append(final String name, final String value) {
        add(name, value);

        return this;
    }

    public NameValuePairList append(final NameValuePair pair) {
        add(pair);

        return this;
    }

    public NameValuePairList append(NameValuePair... pairs) {
        add(pairs);

        return this;
    }

}
