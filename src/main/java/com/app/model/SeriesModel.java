/*
 * A match's series as the server sends it; only its name has a getter.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SeriesModel extends AppBaseModel {
    long id;
    String name;

    public String getName() {
        return name;
    }
}
