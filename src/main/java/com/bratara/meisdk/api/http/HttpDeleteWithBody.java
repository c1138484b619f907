/*
 * Issues a DELETE that, unlike HttpDelete, can carry an entity; HTTPRemote uses it to send
 * URL-encoded form parameters in the body.
 */
package com.bratara.meisdk.api.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

    public final static String METHOD_NAME = "DELETE";

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

    public HttpDeleteWithBody(final String uri) {
        super();

        // URI.create throws IllegalArgumentException on a malformed string, which HTTPRemote.run
        // reports as "fail".
        setURI(URI.create(uri));
    }


    public HttpDeleteWithBody(final URI uri) {
        super();
        setURI(uri);
    }

    public HttpDeleteWithBody() {
        super();
    }
}
