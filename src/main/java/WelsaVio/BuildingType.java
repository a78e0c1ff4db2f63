/*
 * Kinds of building, each with an integer code from toInt; codes run 0 to 11 in declaration order.
 */
package WelsaVio;

public enum BuildingType {
    Empty(0),
    House(1),
    Church(2),
    Shop(3),
    Station(4),
    Tavern(5),
    Adminisration(6),
    Manor(7),
    Hospital(8),
    Mill(9),
    PrioryGates(10),
    PrioryHouse(11);

    private final int value;
    private BuildingType(int value){
        this.value = value;
    }

    public int toInt (){ return this.value;}
}
