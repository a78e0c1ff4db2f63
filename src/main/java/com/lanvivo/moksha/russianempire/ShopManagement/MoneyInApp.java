/*
 * A purchasable sum of in-game money, stored as an int.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

public class MoneyInApp implements Purchasable {
    public int value = 0;

    public MoneyInApp(int value) {
        this.value = value;
    }
}
