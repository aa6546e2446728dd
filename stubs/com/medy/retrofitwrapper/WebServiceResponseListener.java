package com.medy.retrofitwrapper;

/**
 * Stand-in for the HTTP wrapper's callback (the wrapper is not served by any registry). Both
 * methods run on the main thread, pre-response first, for the same request.
 */
public interface WebServiceResponseListener {

    void onWebRequestPreResponse(WebRequest webRequest);

    void onWebRequestResponse(WebRequest webRequest);
}
