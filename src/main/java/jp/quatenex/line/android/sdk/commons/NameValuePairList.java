/*
 * An ArrayList of name/value pairs with shortcuts that wrap strings in a BasicNameValuePair, plus
 * append methods that return the same list so calls can be chained.
 */
package jp.quatenex.line.android.sdk.commons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * {@link NameValuePair} リスト。<br>
 * <p>
 * 名前／値ペアの簡易扱いのためのサブクラスです。<br>
 * {@link #add(String, String)} や {@link #append(String, String)} を用意しています。<br>
 * 
 */
public class NameValuePairList extends ArrayList<NameValuePair> {
	
	
	private static final long serialVersionUID = 8858917074268334427L;


	public NameValuePairList() {
	}


	public NameValuePairList(final int initialCapacity) {
		super(initialCapacity);
	}


	public NameValuePairList(final String key, final String value) {
		this.add(key, value);
	}


	public NameValuePairList(final NameValuePair... items) {
		this.add(items);
	}


	public void add(final String key, final String value) {
		this.add(new BasicNameValuePair(key, value));
	}


	/**
	 * A null array adds nothing; null elements inside a non-null array are added as they are.
	 */
	public void add(final NameValuePair... items) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// With a single NameValuePair argument, this call resolves to ArrayList.add, not
				// back to the varargs overload.
				this.add(items[i]);
			}
		}
	}
	
	
	/**
	 * Returns this list so calls can be chained, as in new NameValuePairList().append("a",
	 * "1").append("b", "2").
	 */
	public NameValuePairList append(final String key, final String value) {
		this.add(key, value);
		return this;
	}
	

	public NameValuePairList append(final NameValuePair item) {
		this.add(item);
		return this;
	}
	

	public NameValuePairList append(final NameValuePair... items) {
		this.add(items);
		return this;
	}
	

}
