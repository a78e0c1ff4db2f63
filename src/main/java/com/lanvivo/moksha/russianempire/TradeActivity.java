package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.MarketManagement.MarketActivity;

/**
 * The fair's goods-and-animals market under the name the scene and talks start; with extra
 * "human" its goods list trades with that person.
 */
public class TradeActivity extends MarketActivity {
}
