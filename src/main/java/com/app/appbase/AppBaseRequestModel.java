package com.app.appbase;

/**
 * Base of the request models that WebRequestHelper sends as JSON bodies.
 */
public class AppBaseRequestModel {
}
