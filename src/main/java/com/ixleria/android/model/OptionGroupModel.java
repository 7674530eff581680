package com.ixleria.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The options a course node offers.
 */
public class OptionGroupModel implements Serializable {

    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean implements Serializable {
    }
}
