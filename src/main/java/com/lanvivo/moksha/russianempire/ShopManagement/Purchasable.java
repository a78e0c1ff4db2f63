package com.lanvivo.moksha.russianempire.ShopManagement;

public interface Purchasable {
    // Only animals price themselves (at the fair); shop products are priced by the store.
    default int getPrice() {
        return 0;
    }
}
