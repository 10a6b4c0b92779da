/*
 * Fills a match result row with both team names, both scores, the match date and a league label.
 * Team names come from looking up the result's local and visitor ids in the mTeams map. If localId
 * is the visitor, the visitor side is drawn in white; otherwise the local side is, and the other
 * side uses the normal text color.
 */
package com.galsavan.ribaforada.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Results;
import com.galsavan.ribaforada.utils.R21Utils;

import java.util.Map;

public class R21ResultsViewHolder extends RecyclerView.ViewHolder {
    private TextView textDate;
    private TextView textLocal;
    private TextView textVisitor;
    private TextView textLeague;
    private TextView textLocalGoal;
    private TextView textVisitorGoal;

    public R21ResultsViewHolder(View itemView) {
        super(itemView);

        textLocalGoal = (TextView) itemView.findViewById(R.id.local_goal);
        textVisitorGoal = (TextView) itemView.findViewById(R.id.visitor_goal);
        textVisitor = (TextView) itemView.findViewById(R.id.visitor_text);
        textLocal = (TextView) itemView.findViewById(R.id.local_text);
        textDate = (TextView) itemView.findViewById(R.id.date_play);
        textLeague = (TextView) itemView.findViewById(R.id.text_league);

    }

    public void bindToPost(Results result, Map<String, String> mTeams, Context context, String localId) {
        textLocalGoal.setText(String.valueOf(result.goal_local));
        textVisitorGoal.setText(String.valueOf(result.goal_visitor));
        textVisitor.setText(mTeams.get(result.visitor));
        // Names are looked up by id, so the map needs an entry for each team id shown.
        textLocal.setText(mTeams.get(result.local));
        textDate.setText(R21Utils.parseDateToString(result.date, context));
        // The league label is the r21_league string with the league number appended, so a prefix
        // of "League " and league 3 give "League 3".
        textLeague.setText(context.getResources().getString(R.string.r21_league) + String.valueOf(result.league));

        // Both branches set all four colors so a recycled row does not keep the previous match's
        // highlighting; localId is compared with equals and must not be null.
        if (localId.equals(result.visitor)) {
            textVisitor.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textVisitorGoal.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textLocal.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            textLocalGoal.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            textLocal.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textLocalGoal.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textVisitor.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            textVisitorGoal.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
    }


}
