// Stand-in for SuperSLiM (plain, no section layouts): LinearSLM, only its id.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 0x01;
}
