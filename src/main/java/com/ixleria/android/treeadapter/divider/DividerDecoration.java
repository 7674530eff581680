/*
 * Collects a divider's colour, height, visibility provider and last-row choice in a Builder and
 * hands them to FlexibleDividerDecoration, which does the measuring and drawing. Unset values stay
 * at Java defaults: colour 0, height 0 (raised to 1 by the parent), no provider and the last
 * divider hidden.
 */
package com.ixleria.android.treeadapter.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** The horizontal row divider of the course lists, made by its Builder. */
public class DividerDecoration extends FlexibleDividerDecoration {

    private DividerDecoration(Builder builder) {
        super(builder.color, builder.size, builder.visibilityProvider, builder.showLastDivider);
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;
        private VisibilityProvider visibilityProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Resolves the resource through the builder's Context, so that context must be able to
         * load it; whichever colour call comes last wins.
         */
        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider visibilityProvider) {
            this.visibilityProvider = visibilityProvider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public Builder hideLastDivider() {
            showLastDivider = false;
            return this;
        }

        /**
         * Each call makes a new decoration from the builder's current values.
         */
        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
