/*
 * Political rank a Local can hold; Local starts at Normal.
 */
package com.lanvivo.moksha.russianempire.Map;

public enum PoliticsType {
    Normal,
    Center,
    GrandCenter
}
