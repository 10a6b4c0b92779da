/*
 * Key strings for the pintxos database node, each equal to a Pintxo field name including the
 * spelling tittle, so renaming a field means changing its key here. The two creator codes are the
 * strings "0" and "1".
 */
package com.galsavan.ribaforada.utils;

public final class PintxoUtils {

    public static final String DATABASE_END_POINT = "pintxos";

    public static final String PINTXO_ADDRESS = "address";
    public static final String PINTXO_DESCRIPTION = "description";
    public static final String PINTXO_ID = "id";
    public static final String PINTXO_IMAGE = "url_image";
    public static final String PINTXO_TITLE = "tittle";
    public static final String PINTXO_CREATOR_PEÑA = "0";
    public static final String PINTXO_CREATOR_BAR = "1";
    public static final String PINTXO_TYPE = "type";
    public static final String PINTXO_CREATOR = "creator";
}
