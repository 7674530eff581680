/*
 * Groups named options for a course node. Each option carries its node id, a selection flag and
 * child GeneralNode entries, and the whole structure is Serializable so it can be stored or passed
 * as one object.
 */
package com.ixleria.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The options a course node offers.
 */
public class OptionGroupModel implements Serializable {

    private String groupName;
    private List<OptionsBean> options;

    public String getGroupName() {
        return groupName;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean implements Serializable {
        private String optionName;
        private long optionNodeId;
        private boolean selected;
        private List<com.ixleria.android.model.entry.GeneralNode> children;

        public String getOptionName() {
            return optionName;
        }

        public long getOptionNodeId() {
            return optionNodeId;
        }

        /**
         * selected has a setter but no getter in this class, so the flag is only ever written
         * through it.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<com.ixleria.android.model.entry.GeneralNode> getChildren() {
            return children;
        }
    }
}
