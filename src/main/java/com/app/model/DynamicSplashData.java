package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The payload of a dynamic splash answer; no member of it is read.
 */
public class DynamicSplashData extends AppBaseModel {
}
