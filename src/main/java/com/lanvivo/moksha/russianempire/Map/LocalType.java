package com.lanvivo.moksha.russianempire.Map;

/**
 * Settlement kinds, each paired with a fixed integer from 0 to 8 that toInt returns.
 */
public enum LocalType {
    Pustosh(0),
    Hutor(1),
    Pochinok(2),
    Delevnya(3),
    Selo(4),
    Pogost(5),
    Selco(6),
    Volost(7),
    Priory(8);

    private final int value;
    private LocalType(int value){
        this.value = value;
    }

    public int toInt(){
        return this.value;
    }
}
