// Stand-in for SuperSLiM (plain, no sections or sticky headers): LayoutManager laying rows out as a vertical list.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// Headers are just inline rows; LinearLayoutManager does the real layout work.
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    // Per-item section settings; stored but not used by the plain list layout.
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int HEADER_INLINE = 0x01;

        public int headerDisplay = HEADER_INLINE;
        int slm;
        int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        // Copies width, height and margins of the row's own params.
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) source : new ViewGroup.MarginLayoutParams(source));
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
