/*
 * Pairs a purchasable product with its store SKU id and display data. The four-argument
 * constructor leaves desc null, and price is not set by either constructor, so it stays null until
 * assigned.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

public class PurchaseDecorator {
    public String sku_id;
    public Purchasable product;
    public String name;
    public int img;
    public String desc;
    public String price;

    PurchaseDecorator(String sku_id, Purchasable product, String name, int img) {
        this.sku_id = sku_id;
        this.product = product;
        this.name = name;
        this.img = img;
    }

    public PurchaseDecorator(String sku_id, Purchasable product, String name, int img, String desc) {
        this.sku_id = sku_id;
        this.product = product;
        this.name = name;
        this.img = img;
        this.desc = desc;
    }
}
