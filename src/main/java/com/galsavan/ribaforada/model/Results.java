/*
 * Holds one match result and sorts results by league in descending order, so higher league numbers
 * come first. Equal leagues compare as 0 whatever their date or teams.
 */
package com.galsavan.ribaforada.model;

public class Results implements Comparable<Results>{

    public int goal_local;
    public String id;
    public int goal_visitor;
    public int league;
    public Long date;
    public String local;
    public String visitor;

    @Override
    public int compareTo(Results o) {

        int compare;

        if(league < o.league){
            compare = 1;
        } else if(league > o.league ){
            compare = -1;
        } else {
            compare = 0;
        }

        return compare;
    }
}
