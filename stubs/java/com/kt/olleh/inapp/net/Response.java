// Stands in for KT Olleh Market's answer from its commercial server, which OnInAppListener.OnResultAPI hears; the
// stand-in's purchases make no such call.
package com.kt.olleh.inapp.net;

public class Response {
}
