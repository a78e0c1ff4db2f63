/*
 * Builds one village segment of the scrolling scene. The constructor turns the left and right
 * source buildings into side sprites and creates three road layers, and initCluster later sizes
 * them before passing control to the base cluster. Each sprite depends on the building type, a
 * remote-config flag for old graphics and, in the new style, whether it is night. All three are
 * read once at construction, so a cluster keeps those choices for its lifetime. Sizes come from
 * half the shorter screen side, and initCluster relies on the road objects the constructor always
 * creates.
 */
package com.lanvivo.moksha.russianempire.Moving;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.content.Context;
import android.util.Log;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.BuildingLeft;
import com.lanvivo.moksha.russianempire.Scene.BuildingRight;
import com.lanvivo.moksha.russianempire.Scene.RoadBack;
import com.lanvivo.moksha.russianempire.Scene.RoadFront;
import com.lanvivo.moksha.russianempire.Scene.RoadTop;

/**
 * Fills the inherited buildLeft, buildRight, roadLeft, roadRight and roadTop fields. Either
 * building may stay unassigned by this class, which is why initCluster null-checks both buildings
 * but not the roads.
 */
public class VillageCluster extends Cluster {

    /**
     * Package-private, so only code in this package creates village clusters. scrollableLineY and
     * startOffset go to the base class, and scrollableLineY is also passed to every building
     * sprite. width and height only feed the size arithmetic and the sprite constructors.
     */
    VillageCluster(Context context, float scrollableLineY, Building src_left, Building src_right, int width, int height, float startOffset) {
        super(context, scrollableLineY, startOffset);

        // Half of the shorter screen side, so the same scale results in portrait and landscape.
        // For example, 1920x1080 gives 540, and 1080x1920 also gives 540. Integer division
        // truncates, so an odd side such as 1081 also gives 540.
        int size = (width > height) ? height / 2 : width / 2;

        // The float product is truncated to int. With size 540 this gives (int) 594.0 = 594, and
        // the per-type multipliers below scale this value or size.
        int buildingHeight = (int)(1.1f * size);

        // Read once and reused for both sides and the roads, so one cluster never mixes old and
        // new artwork even if the remote value changes mid-construction.
        boolean oldGrpahics = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

        // A null left source skips all left-side branches and only logs, leaving buildLeft as this
        // class found it.
        if (src_left != null){

            // Priory gates have no old-graphics artwork: with the flag on, no left building is
            // assigned for this type.
            if (src_left.type == BuildingType.PrioryGates){
                if (!oldGrpahics) {
                    // Both dimensions are 2x buildingHeight, so 1188 for buildingHeight 594. The
                    // last argument is 0.7 * size, which is (int) 378.0 = 378 for size 540.
                    buildLeft = new BuildingLeft(context, R.drawable.priory_gate_left,
                            0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 2.0f), width, height, -200, (int) (size * 0.7f));
                }
            } else if (src_left.type == BuildingType.PrioryHouse){
                // The old-style priory house reuses admin_scene_left_old with the same 1.2/1.5
                // multipliers and 0, 160 values that the old Hospital, Tavern and Manor branches
                // use.
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.admin_scene_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                } else {
                    // Day or night is sampled here, at construction, not at draw time, so a
                    // cluster built by day keeps its day artwork after nightfall.
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.prioty_build_left_day,
                                0, scrollableLineY, (int) (buildingHeight * 1.5f), (int) (buildingHeight * 2.0f), width, height, 0, (int) (buildingHeight * 0.4f));
                    }else {
                        // Unlike most night branches, the priory house at night uses the
                        // single-drawable constructor with the leading 0, so no highlight drawable
                        // is passed.
                        buildLeft = new BuildingLeft(context, R.drawable.prioty_build_left_night,
                                0, scrollableLineY, (int) (buildingHeight * 1.5f), (int) (buildingHeight * 2.0f), width, height, 0, (int) (buildingHeight * 0.4f));
                    }
                }
            } else if (src_left.type == BuildingType.Church){
                if(oldGrpahics){
                    // Integer math runs left to right: 594 * 3 / 2 = 1782 / 2 = 891, and for an
                    // odd height 595 * 3 / 2 = 1785 / 2 = 892 after truncation. size * 3 gives
                    // 1620 and (int)(540 * 0.9f) gives 486.
                    buildLeft = new BuildingLeft(context, R.drawable.church_left_old,
                            0, scrollableLineY, buildingHeight*3/2, size*3, width, height, 0, (int) (size * 0.9f));
                }else {
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.church_left_day,
                                0, scrollableLineY, buildingHeight * 3 / 2, size * 3, width, height, 0, (int) (size * 0.9f));
                    } else {
                        // The two-drawable constructor takes a highlight drawable in place of the
                        // leading 0 argument. The remaining arguments match the day branch, so
                        // both sprites share one footprint.
                        buildLeft = new BuildingLeft(context, R.drawable.church_left_night, R.drawable.church_left_highlight,
                                scrollableLineY, buildingHeight * 3 / 2, size * 3, width, height, 0, (int) (size * 0.9f));
                    }
                }
            } else if (src_left.type == BuildingType.Shop) {
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.shop_left_old,
                            0, scrollableLineY, buildingHeight, size, width, height, 0, 50);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.shop_left_day,
                                0, scrollableLineY, buildingHeight, size, width, height, 0, 50);
                    }else{
                        // Same pattern as the church night branch: the night drawable plus a
                        // matching highlight, with the same dimensions and the 0, 50 values used
                        // by day.
                        buildLeft = new BuildingLeft(context, R.drawable.shop_left_night,R.drawable.shop_left_highlight,
                                scrollableLineY, buildingHeight, size, width, height, 0, 50);
                    }
                }
            } else if (src_left.type == BuildingType.Mill) {
                // The mill has no day/night split. Old and new styles differ only in the drawable
                // and share the 3x buildingHeight by 3x size dimensions, with buildingHeight
                // itself as the last argument.
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.mill_left_old,
                            0, scrollableLineY, buildingHeight*3, size*3, width, height, 0, buildingHeight);
                }else{
                    buildLeft = new BuildingLeft(context, R.drawable.mill_left_w2,
                            0, scrollableLineY, buildingHeight*3, size*3, width, height, 0, buildingHeight);
                }
            } else if (src_left.type == BuildingType.Adminisration){
                // Administration uses 2.0 and 1.0 multipliers of buildingHeight, giving 1188 by
                // 594 for buildingHeight 594, with fixed values 0 and 30 in all three variants.
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.administration_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.administration_left_day,
                                0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                    }else{
                        buildLeft = new BuildingLeft(context, R.drawable.administration_left_night, R.drawable.administration_left_highlight,
                                scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                    }
                }
            }else if (src_left.type == BuildingType.Hospital){
                // The old-graphics hospital is identical to the old priory house, the same
                // drawable and arguments, so the two are indistinguishable in the old style.
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.admin_scene_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.admin_left_day,
                                0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                    }else{
                        buildLeft = new BuildingLeft(context, R.drawable.admin_left_night,R.drawable.admin_left_highlight,
                                scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                    }
                }
            }else if (src_left.type == BuildingType.Station){
                if(oldGrpahics){
                    // The old-style station reuses the administration drawable and its 2.0/1.0
                    // dimensions. The new-style station below switches to 1.2/1.0 and a last
                    // argument of -20, so switching the flag changes both artwork and size.
                    buildLeft = new BuildingLeft(context, R.drawable.administration_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.station_day_left,
                                0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.0f), width, height, 0, -20);
                    }else {
                        buildLeft = new BuildingLeft(context, R.drawable.station_night_left, R.drawable.station_left_highlight,
                                scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.0f), width, height, 0, -20);
                    }
                }
            } else if (src_left.type == BuildingType.Tavern){
                if (oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.admin_scene_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        // The new-style tavern is square: both dimensions are (int)(594 * 1.6f) =
                        // 950, with fixed values 0 and 140. Its old-style fallback above uses the
                        // shared admin artwork instead.
                        buildLeft = new BuildingLeft(context, R.drawable.tavern_left_day,
                                0, scrollableLineY, (int) (buildingHeight * 1.6f), (int) (buildingHeight * 1.6f), width, height, 0, 140);
                    } else {
                        buildLeft = new BuildingLeft(context, R.drawable.tavern_left_night, R.drawable.tavern_left_highlight,
                                scrollableLineY, (int) (buildingHeight * 1.6f), (int) (buildingHeight * 1.6f), width, height, 0, 140);
                    }
                }
            } else if (src_left.type == BuildingType.Manor){
                if(oldGrpahics){
                    buildLeft = new BuildingLeft(context, R.drawable.admin_scene_left_old,
                            0, scrollableLineY, (int) (buildingHeight * 1.2f), (int) (buildingHeight * 1.5f), width, height, 0, 160);
                }else {
                    if (!Nature.getInstance().isNight()) {
                        // The manor is drawn smaller than the base height: (int)(594 * 0.9f) = 534
                        // and (int)(594 * 0.7f) = 415 after truncation, with a last argument of
                        // -60.
                        buildLeft = new BuildingLeft(context, R.drawable.manor_left_day,
                                0, scrollableLineY, (int) (buildingHeight * 0.9f), (int) (buildingHeight * 0.7f), width, height, 0, -60);
                    } else {
                        buildLeft = new BuildingLeft(context, R.drawable.manor_left_night, R.drawable.manor_left_highlight,
                                scrollableLineY, (int) (buildingHeight * 0.9f), (int) (buildingHeight * 0.7f), width, height, 0, -60);
                    }
                }
            } else if (src_left.type == BuildingType.House) {
                if (oldGrpahics){
                    // The house uses the base dimensions unscaled, buildingHeight by size (594 by
                    // 540), and 0, 0 for the last two arguments in all three variants.
                    buildLeft = new BuildingLeft(context, R.drawable.house_left_old,
                            0, scrollableLineY, buildingHeight, size, width, height, 0, 0);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildLeft = new BuildingLeft(context, R.drawable.house_left_w_day,
                                0, scrollableLineY, buildingHeight, size, width, height, 0, 0);
                    }else {
                        buildLeft = new BuildingLeft(context, R.drawable.house_left_w_night, R.drawable.house_left_highlight,
                                scrollableLineY, buildingHeight, size, width, height, 0, 0);
                    }
                }
            } else {
                // Any building type not matched above, including types added to BuildingType
                // later, only logs and leaves the left side without a building.
                Log.d("TAG", "Generate empty left");
            }
        }else{
            // Both log calls share the tag "TAG", so the messages themselves tell a null source
            // apart from an unmatched type.
            Log.d("TAG", "Src left is null");
        }
        // The right side repeats the same type dispatch. Several branches differ from their left
        // counterparts in numbers, so each side's arguments must be edited on their own rather
        // than copied across.
        if (src_right != null){
            if (src_right.type == BuildingType.PrioryGates){
                if (!oldGrpahics) {
                    // Pure integer doubling here gives the same value as the left side's float
                    // cast: 594 * 2 = 1188 either way. As on the left, old graphics assign no
                    // right gate.
                    buildRight = new BuildingRight(context, R.drawable.priory_gate_right,
                            0, scrollableLineY, buildingHeight * 2, buildingHeight * 2, width, height, -200, (int) (size * 0.7f));
                }
            } else if (src_right.type == BuildingType.PrioryHouse){
                if (oldGrpahics){
                    // The old right-side admin artwork, shared by PrioryHouse, Hospital, Tavern
                    // and Manor, uses 891 by 1080 for size 540, with 50 and (int)(540 * 0.4f) =
                    // 216 as the last two arguments.
                    buildRight = new BuildingRight(context, R.drawable.admin_scene_right_old,
                            0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                }else{
                    if(!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.prioty_build_right_day,
                                0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                    }else{
                        buildRight = new BuildingRight(context, R.drawable.prioty_build_right_night,
                                0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                    }
                }
            } else if (src_right.type == BuildingType.Church){
                if(oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.church_right_old,
                            0, scrollableLineY, buildingHeight*3/2, size*3, width, height, 0, (int) (size * 0.9f));
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.church_right_day,
                                0, scrollableLineY, buildingHeight * 3 / 2, size * 3, width, height, 0, (int) (size * 0.9f));
                    } else {
                        buildRight = new BuildingRight(context, R.drawable.church_right_night, R.drawable.church_right_highlight,
                                scrollableLineY, buildingHeight * 3 / 2, size * 3, width, height, 0, (int) (size * 0.9f));
                    }
                }
            } else if (src_right.type == BuildingType.Shop) {
                if (oldGrpahics) {
                    buildRight = new BuildingRight(context, R.drawable.shop_right_old,
                            0, scrollableLineY, buildingHeight, size, width, height, 0, 50);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.shop_right_day,
                                0, scrollableLineY, buildingHeight, size, width, height, 0, 50);
                    }else{
                        buildRight = new BuildingRight(context, R.drawable.shop_right_night,R.drawable.shop_right_highlight,
                                scrollableLineY, buildingHeight, size, width, height, 0, 50);
                    }
                }
            } else if (src_right.type == BuildingType.Mill) {
                if(oldGrpahics){
                    // The right mill uses -500 where the left mill uses 0 in the same argument
                    // slot. The rest of the arguments match the left mill.
                    buildRight = new BuildingRight(context, R.drawable.mill_right_old,
                            0, scrollableLineY, buildingHeight*3, size*3, width, height, -500, buildingHeight);
                }else{
                    buildRight = new BuildingRight(context, R.drawable.mill_right_w2,
                            0, scrollableLineY, buildingHeight*3, size*3, width, height, -500, buildingHeight);
                }
            } else if (src_right.type == BuildingType.Adminisration){
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.administration_right_old,
                            0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.administration_right_day,
                                0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                    } else{
                        buildRight = new BuildingRight(context, R.drawable.administration_right_night, R.drawable.administration_right_highlight,
                                scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                    }
                }
            }else if (src_right.type == BuildingType.Hospital){
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.admin_scene_right_old,
                            0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.admin_right_day,
                                0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                    }else{
                        buildRight = new BuildingRight(context, R.drawable.admin_right_night, R.drawable.admin_right_highlight,
                                scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                    }
                }
            }else if (src_right.type == BuildingType.Station){
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.administration_right_old,
                            0, scrollableLineY, (int) (buildingHeight * 2.0f), (int) (buildingHeight * 1.0f), width, height, 0, 30);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.station_day_right,
                                0, scrollableLineY, buildingHeight, size, width, height, 0, (int) (size *(-0.05f)));
                    } else{
                        buildRight = new BuildingRight(context, R.drawable.station_night_right,R.drawable.station_right_highlight,
                                scrollableLineY, buildingHeight, size, width, height, 0, (int) (size *(-0.05f)));
                    }
                }
            } else if (src_right.type == BuildingType.Tavern){
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.admin_scene_right_old,
                            0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                }else{
                    if (!Nature.getInstance().isNight()) {
                        // The right tavern keeps the 3/2 height of the admin artwork but narrows
                        // the other dimension to (int)(540 * 1.8f) = 972 and the last argument to
                        // (int)(540 * 0.3f) = 162.
                        buildRight = new BuildingRight(context, R.drawable.tavern_right_day,
                                0, scrollableLineY, buildingHeight * 3 / 2, (int) (size * 1.8f), width, height, 50, (int) (size * 0.3f));
                    } else {
                        buildRight = new BuildingRight(context, R.drawable.tavern_right_night, R.drawable.tavern_right_highlight,
                                scrollableLineY, buildingHeight * 3 / 2, (int) (size * 1.8f), width, height, 50, (int) (size * 0.3f));
                    }
                }
            } else if (src_right.type == BuildingType.Manor){
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.admin_scene_right_old,
                            0, scrollableLineY, buildingHeight * 3 / 2, size * 2, width, height, 50, (int) (size * 0.4f));
                }else{
                    if (!Nature.getInstance().isNight()) {
                        // The right manor copies the left manor's dimensions and -60 exactly,
                        // unlike most right branches, which use their own numbers.
                        buildRight = new BuildingRight(context, R.drawable.manor_right_day,
                                0, scrollableLineY, (int) (buildingHeight * 0.9f), (int) (buildingHeight * 0.7f), width, height, 0, -60);
                    } else {
                        buildRight = new BuildingRight(context, R.drawable.manor_right_night, R.drawable.manor_right_highlight,
                                scrollableLineY, (int) (buildingHeight * 0.9f), (int) (buildingHeight * 0.7f), width, height, 0, -60);
                    }
                }
            } else if (src_right.type == BuildingType.House) {
                if (oldGrpahics){
                    buildRight = new BuildingRight(context, R.drawable.house_right_old,
                            0, scrollableLineY, buildingHeight, size, width, height, 0, 0);
                }else{
                    if (!Nature.getInstance().isNight()) {
                        buildRight = new BuildingRight(context, R.drawable.house_right_w_day,
                                0, scrollableLineY, buildingHeight, size, width, height, 0, 0);
                    }else{
                        buildRight = new BuildingRight(context, R.drawable.house_right_w_night,R.drawable.house_right_highlight,
                                scrollableLineY, buildingHeight, size, width, height, 0, 0);
                    }
                }
            } else {
                // An unmatched type leaves buildRight unassigned by this class, and initCluster
                // skips it via its null check.
                Log.d("TAG", "Generate empty right");
            }
        }else{
            Log.d("TAG", "Src right is null");
        }

        // The roads are built whatever the building types, including when both sources are null.
        // initCluster calls init on all three without null checks, so they must stay
        // unconditional.
        roadLeft = new RoadBack(context, oldGrpahics ? R.drawable.road_back_heighted2_old : R.drawable.road_back_heighted2_w);
        // The front road uses the same drawable in both styles, so the old-graphics flag does not
        // affect it.
        roadRight = new RoadFront(context, R.drawable.road_front2_w);
        roadTop = new RoadTop(context, oldGrpahics ? R.drawable.road_top_color_old : R.drawable.road_top_color);
    }

    /**
     * Sizes the pieces for the given screen and then calls the base implementation, so the roads
     * and any assigned buildings are initialised before super.initCluster runs.
     */
    @Override
    public void initCluster(int width, int height) {
        // The same half-of-shorter-side formula as the constructor, but taken from the arguments
        // passed now. If the screen size differs from construction time, the roads follow the new
        // size while the buildings keep the sizes baked in at construction.
        int size = (width > height) ? height / 2 : width / 2;

        // Buildings get only a 0, 0 init because their dimensions were already passed to their
        // constructors. The null checks cover unmatched types, null sources and old-style gates.
        if (buildLeft != null)
            buildLeft.init(0, 0);
        if (buildRight != null)
            buildRight.init(0, 0);
        // The three road layers share the full screen width but get decreasing heights: size, 3/4
        // size and 1/4 size, which is 540, 405 and 135 for size 540. 3/4 is computed as size * 3 /
        // 4, so 541 gives 1623 / 4 = 405.
        roadLeft.init(0,0, width, size, width, height);
        roadRight.init(0,0, width, size * 3/4, width, height);
        roadTop.init(0,0,width, size / 4, width, height);
        // Called last, after the subclass pieces are initialised.
        super.initCluster(width, height);
    }
}
