// Stand-in for SuperSLiM (plain, no grid layout): GridSLM, only its LayoutParams.
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {

    // Adds a column width; stored but not used by the plain list layout.
    public static class LayoutParams extends LayoutManager.LayoutParams {
        int columnWidth;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        // The same object if it already is one, else a copy of the source.
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            return new LayoutParams(source);
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }
    }
}
