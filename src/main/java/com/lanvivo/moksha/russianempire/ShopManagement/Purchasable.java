package com.lanvivo.moksha.russianempire.ShopManagement;

public interface Purchasable {
}
