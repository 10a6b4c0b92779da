/*
 * Plain record for a pintxo entry whose public fields and empty constructor let Firebase map a
 * database record onto it. Each field name equals a key constant in PintxoUtils.
 */
package com.galsavan.ribaforada.model;

public class Pintxo {

    public String tittle;
    public String address;
    public String description;
    public String id;
    public String creator;
    public String url_image;
    public String type;

    public Pintxo(String tittle, String address, String description, String id, String creator, String url_image, String type) {
        this.tittle = tittle;
        this.address = address;
        this.description = description;
        this.id = id;
        this.creator = creator;
        this.url_image = url_image;
        this.type = type;

    }

    public Pintxo() {

    }
}
