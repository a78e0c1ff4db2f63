/*
 * Shows the player's buildings and resources as a list in a dialog. Each row has an icon, a name
 * marked with its loan or rent status, an address and a compass mark. Rows are built as maps for a
 * SimpleAdapter, with all buildings before all resources, and hidden keys that identify each
 * place. Tapping a row sets that place as the compass target and rebuilds the list inside the same
 * dialog, which is held in the static field. With nothing owned, the dialog shows a plain message
 * instead of a list.
 */
package com.lanvivo.moksha.russianempire.Utils;

import WelsaVio.Building;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EstateView {
    /**
     * Shared by show and the item click handler, which swaps the dialog's content. It always
     * refers to the dialog most recently created by show.
     */
    static Dialog dialog;

    static ListView createEstateListView(Activity a) {
        ListView lv = new ListView(a);
        // from and to pair by index: each map key is bound to the view id at the same position in
        // item_estate.
        String[] from = { "Image", "Name", "Address", "Compass" };
        int[] to = { R.id.estateImg, R.id.estateName, R.id.estateAddress, R.id.ivCompass};
        // Final so the click listener can look up the clicked row's map by its position, which
        // matches the order the rows were added here.
        final ArrayList<Map<String, ?>> mapEstate = new ArrayList<>();

        for (Building building : Status.getInstance().buildings) {
            Map<String, Object> n;
            n = new HashMap<>();

            String buildingType = BuildingManager.getInstance().getBuildingNameById(building.id);
            // A building can be in both loan and rent, in which case both labels are appended,
            // loan first.
            if (LoanRentManager.getInstance().isBuildingInLoan(building.id)) {
                buildingType = buildingType + " " + a.getString(R.string.status_activity_in_loan);
            }
            if (LoanRentManager.getInstance().isHouseInRent(building.id)) {
                buildingType = buildingType + " " + a.getString(R.string.status_activity_in_rent);
            }

            n.put("Name", buildingType);
            // The address is the local's status, its name, the one-based position and the line
            // label. For example, a building at position 0 appears as 1.
            n.put("Address", DataManager.getInstance().world.getLocalStatus(building.local_id) + " " + DataManager.getInstance().world.getLocalNameById(building.local_id) + " " + (building.position + 1) + " " + a.getString(R.string.world_line));
            n.put("Image", BuildingManager.getInstance().getBuildingImageByType(building.type));
            // The compass column gets compass_off only for a highlighted place and null for every
            // other row.
            n.put("Compass", DataManager.getInstance().mCompass.isHighlighted(Human.Location.Building, building.id) ?  R.drawable.compass_off : null);

            // IsBuilding and ID are not bound to any view. They let the click handler tell which
            // place a row stands for.
            n.put("IsBuilding", "true");
            n.put("ID", building.id);

            mapEstate.add(n);
        }
        for (Resource resource : Status.getInstance().resources) {
            Road road = DataManager.getInstance().world.getRoadById(resource.road_id);
            Map<String, Object> r = new HashMap<>();

            String resType;
            // Any resource that is not a Field is cast to Forest, so every non-field resource must
            // be a Forest or the cast throws ClassCastException.
            if (resource.type == PlaceType.Field) {
                resType = a.getString(R.string.resource_field_name);
            } else if (((Forest)resource).forestType == ForestType.Firewood) {
                resType = a.getString(R.string.wood_forest_name);
            } else {
                resType = a.getString(R.string.build_forest_name);
            }

            if (LoanRentManager.getInstance().isResourceInLoan(resource.id)) {
                resType = resType + a.getString(R.string.status_activity_in_loan);
            }
            if (LoanRentManager.getInstance().isResourceInRent(resource.id)) {
                resType = resType + a.getString(R.string.status_activity_in_rent);
            }

            r.put("Name", resType);
            // Built from the from label, the road's first local name, distanceFromId1, the verst
            // label and the road's second local name.
            String adress = a.getString(R.string.status_activity_address_from) + " "
                    + DataManager.getInstance().world.getLocalNameById(road.local1_id) + " "
                    + resource.distanceFromId1 + " "
                    + a.getString(R.string.status_activity_address_verst) + " "
                    + DataManager.getInstance().world.getLocalNameById(road.local2_id);
            r.put("Address", adress);
            r.put("Image", resource.type == PlaceType.Field ? R.drawable.field_icon : R.drawable.forest_icon);
            r.put("Compass", DataManager.getInstance().mCompass.isHighlighted(Human.Location.Resource, resource.id) ?  R.drawable.compass_off : null);


            r.put("IsBuilding", "false");
            r.put("ID", resource.id);

            mapEstate.add(r);
        }

        //Prepare onClick listener

        SimpleAdapter customAdapter = new SimpleAdapter(a, mapEstate, R.layout.item_estate, from, to);
        lv.setAdapter(customAdapter);
        lv.setDivider(a.getResources().getDrawable(R.drawable.line_gray));
        lv.setDividerHeight(12);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                    long id)
            {
                Map<String, ?> mo = mapEstate.get(position);
                // ID was stored as an Integer, so this cast and unboxing match what was put in the
                // map.
                int ID = (Integer) mo.get("ID");
                Human.Location loc;
                loc = mo.get("IsBuilding").equals("true") ? Human.Location.Building : Human.Location.Resource;
                DataManager.getInstance().mCompass.setTarget(loc, ID);
                // Rebuilds the whole list so the compass column reflects the new target, and puts
                // it into the dialog in place of the old content.
                dialog.setContentView(createEstateListView(a));
            }
        });
        return lv;
    }

    public static void show(final Activity a) {
        AlertDialog.Builder alert = new AlertDialog.Builder(a);
        // With no resources and no buildings, the dialog has only a message and no list, so the
        // click handler cannot run.
        if (Status.getInstance().resources.size() == 0 && Status.getInstance().buildings.size() == 0) {
            alert.setMessage(a.getString(R.string.status_activity_nothing_estate));
        } else {
            alert.setView(createEstateListView(a));
        }
        // Stored in the static field before showing so the click handler can reach this dialog.
        dialog = alert.create();
        dialog.show();
    }
}
