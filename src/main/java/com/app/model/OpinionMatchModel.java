package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The match that a list of match opinions belongs to, as the server sends it with them.
 */
public class OpinionMatchModel extends AppBaseModel {
}
