/*
 * Fills one row of a league table: rank, team, points, games played, won, drawn, lost and the dg
 * value. The rank comes from the adapter position, not from the model. Column widths are
 * recomputed on every bind from the screen width and density through R21Utils, and the whole row
 * is bold when the entry is the local team.
 */
package com.galsavan.ribaforada.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Clasification;
import com.galsavan.ribaforada.utils.R21Utils;

public class R2LeagueViewHolder extends RecyclerView.ViewHolder {

    private TextView textViewPosition;
    private TextView textViewTeam;
    private TextView textViewPoints;
    private TextView textViewPlayed;
    private TextView textViewWon;
    private TextView textViewDraw;
    private TextView textViewLost;
    private TextView textViewAverage;

    public R2LeagueViewHolder(View itemView) {
        super(itemView);

        textViewPosition = (TextView) itemView.findViewById(R.id.position);
        textViewTeam = (TextView) itemView.findViewById(R.id.team);
        textViewPoints = (TextView) itemView.findViewById(R.id.points);
        textViewPlayed = (TextView) itemView.findViewById(R.id.played);
        textViewWon = (TextView) itemView.findViewById(R.id.won);
        textViewDraw = (TextView) itemView.findViewById(R.id.draw);
        textViewLost = (TextView) itemView.findViewById(R.id.lost);
        textViewAverage = (TextView) itemView.findViewById(R.id.average);
    }

    public void bindToPost(Clasification clasification, int position, Activity context) {
        // The position is zero-based, so the first row shows 1.
        textViewPosition.setText(String.valueOf(position + 1));
        textViewTeam.setText(clasification.team);
        textViewPoints.setText(String.valueOf(clasification.points));
        textViewPlayed.setText(String.valueOf(clasification.play));
        textViewWon.setText(String.valueOf(clasification.win));
        textViewDraw.setText(String.valueOf(clasification.draw));
        textViewLost.setText(String.valueOf(clasification.lose));
        textViewAverage.setText(String.valueOf(clasification.dg));

        //Calculate Width
        TextView[] textView = {textViewPosition, textViewTeam, textViewPoints,
                textViewPlayed, textViewWon, textViewDraw, textViewLost, textViewAverage};
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs an Activity for its WindowManager; the metrics give the full display width in
        // pixels and its density.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        float density = metrics.density;
        int[] widthArray = R21Utils.calculateWidthComponents(width, textView.length, density);
        // The loop runs over widthArray, so it must hold no more than the eight views in textView.
        for (int i = 0; i < widthArray.length; i++) {
            textView[i].setWidth(widthArray[i]);
            // Each view is set to bold or normal on every bind so a recycled row drops the bold
            // style of a previous local-team entry.
            if (clasification.local)
                textView[i].setTypeface(null, Typeface.BOLD);
            else
                textView[i].setTypeface(null, Typeface.NORMAL);
        }
    }
}
