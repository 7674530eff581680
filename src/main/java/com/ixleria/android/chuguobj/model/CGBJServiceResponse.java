/*
 * Server answer listing a study-abroad class's services in obj, which the class service screen
 * shows by name and which may be null.
 */
package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;

import java.util.List;

/**
 * The study-abroad class's services.
 */
public class CGBJServiceResponse extends BaseResponseMode {

    private List<CourseServiceModel> obj;

    public List<CourseServiceModel> getObj() {
        return obj;
    }
}
