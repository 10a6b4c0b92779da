/*
 * Holds one row of a league table in public fields and sorts rows so the one with the most points
 * comes first, using dg only to break ties.
 */
package com.galsavan.ribaforada.model;

public class Clasification implements Comparable<Clasification>{

    public String id;
    public int points;
    public int play;
    public int win;
    public int draw;
    public int lose;
    public Boolean local;
    public String team;
    public int gc;
    public int gf;
    public int dg;

    /**
     * At equal points the larger dg comes first, so dg 5 sorts before dg 2. Rows equal in both
     * return 0, whatever their other counts.
     */
    @Override
    public int compareTo(Clasification o) {
        int compare;
        if (this.points < o.points) {
            compare = 1;
        } else if (this.points > o.points) {
            compare = -1;
        } else {
            //Si tienen el mismo número de puntos ordenamos por diferencias de goles
            if (this.dg < o.dg) {
                compare = 1;
            } else if (this.dg > o.dg) {
                compare = -1;
            } else {
                compare = 0;
            }
        }
        return compare;
    }
}
