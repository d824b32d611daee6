/*
 * Holds a host and a query string, both starting empty, and joins them into one host?query string.
 */
package jp.quatenex.common.android.notice.model;

public class LanSchmePair {
	
	public String host = "";
	public String query = "";

	public String getFullScheme() {
		return host + "?" + query;
	}
	

	@Override
	public String toString() {
		return "LanSchmePair [host=" + host + ", query=" + query + "]";
	}
}
