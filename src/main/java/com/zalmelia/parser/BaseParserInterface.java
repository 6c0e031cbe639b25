/*
 * Common base for the network parsers: getNetJson starts a request and stores it in request, and
 * cancelRequest cancels it if one was started.
 */
package com.zalmelia.parser;

import com.zalmelia.http.volley.HttpRequest;

public abstract class BaseParserInterface {
    protected HttpRequest request;

    public abstract void getNetJson();

    public abstract Object paserJson(String json);

    public void cancelRequest() {
        if (request != null)
            request.cancel();
    }
}
