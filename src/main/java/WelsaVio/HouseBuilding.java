/*
 * Building subclass that adds a name and always passes true for isPrivate.
 */
package WelsaVio;

public class HouseBuilding extends Building {

    public String name;

    public HouseBuilding(String nname, int _owner_id, BuildingType _type,  int _local_id,  int _position, boolean _sideLeft, float _rich)
    {
        super( true, _owner_id, _type, _local_id,_position, _sideLeft, _rich);
        name = nname;

    }
}
