package com.lanvivo.moksha.russianempire.Utils;

import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseDecorator;

/**
 * Callback that receives one PurchaseDecorator through call.
 */
public interface PurchaseCallback {
    void call(PurchaseDecorator purchase);
}
