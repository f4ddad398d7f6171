package com.obdevo.pushsdk.tv.util.http.base.types;

/**
 * Request methods HttpClient sends; the name is the method sent.
 */
public enum HttpMethod {
    GET
}
