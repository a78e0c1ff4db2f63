/*
 * Shows one save-slot row that may hold several save names and displays the details of one of them
 * at a time. setData stores the list and resets the index, updateInfo reads a DataInfo for the
 * shown name and rebinds the row tap to load it, and regressSave steps to the next name. The cycle
 * button asks for confirmation on its first tap. The remove button deletes every save in the list
 * and then calls the update callback.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.DataManagement.DataInfo;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;

import java.io.File;
import java.util.List;

public class SaveViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout mRoot;
    MenuActivity mActivity;
    StandartCallback mUpdateCallback;

    ImageView ivRemove;
    TextView tvPosition;
    TextView tvDays;
    TextView tvCapital;
    TextView tvLocal;
    TextView tvOldVersion;
    ImageView ivChange;

    public SaveViewHolder(View rootView, MenuActivity activity, StandartCallback updateCallback) {
        super(rootView);
        mActivity = activity;
        mRoot = rootView.findViewById(R.id.rootLayout);
        ivRemove = rootView.findViewById(R.id.ivRemove);
        tvPosition = rootView.findViewById(R.id.savePosition);
        tvDays = rootView.findViewById(R.id.saveDays);
        tvCapital = rootView.findViewById(R.id.saveMoney);
        tvLocal = rootView.findViewById(R.id.saveLocal);
        ivChange = rootView.findViewById(R.id.ivUpdateDay);
        tvOldVersion = rootView.findViewById(R.id.tvOldVersion);
        mUpdateCallback = updateCallback;
    }

    List<String> mList;
    /**
     * Index into mList of the save currently shown; setData resets it to zero.
     */
    int curIndex = 0;
    /**
     * Cleared after the first tap on the cycle button, whether or not the dialog is then accepted.
     * setData does not reset it.
     */
    boolean firstTime = true;

    private void regressSave() {
        // Advances with wrap-around: with three names, index 2 becomes 3, which is out of range,
        // so it goes back to 0.
        curIndex++;
        if (curIndex >= mList.size()) {
            curIndex = 0;
        }
        updateInfo(mList.get(curIndex));
    }

    /**
     * Deletes the named save database and its "-journal" companion file from the app's databases
     * directory. It returns early if that directory is absent and skips any file that does not
     * exist.
     */
    public static void removeSavegame(Activity activity, String savename) {
        File dbDir = new File(activity.getDataDir(), "databases");
        if (!dbDir.exists()) {
            return;
        }
        File saveGame = new File(dbDir, savename);
        if (saveGame.exists()) {
            saveGame.delete();
        }
        File saveGameJournal = new File(dbDir, savename + "-journal");
        if (saveGameJournal.exists()) {
            saveGameJournal.delete();
        }
    }

    private void updateInfo(String loadName) {
        Context context = mRoot.getContext();

        final DataInfo dataInfo = new DataInfo(context, loadName);

        // The player's name follows the position label, or an empty string is used if DataInfo has
        // no name.
        tvPosition.setText(SocialManager.getPositionNameByType(dataInfo.getPlayerPosition()) + " " + (dataInfo.getName() != null ? dataInfo.getName() : "") );
        tvDays.setText(context.getString(R.string.status_activity_day) + " " + dataInfo.getPlayerDays());
        tvCapital.setText(TextFormatter.formatMoneyShort(dataInfo.getPlayerMoney()));
        tvLocal.setText(dataInfo.getLocal());

        // The old-version label appears only when getDaySavename returns -1 for this name and the
        // slot holds more than one save, so a lone save never shows it.
        if (DataManager.getDaySavename(loadName) == -1 && mList.size() > 1) {
            tvOldVersion.setVisibility(View.VISIBLE);
        } else {
            tvOldVersion.setVisibility(View.GONE);
        }

        // Rebound on every update so that a tap loads the save currently displayed, not the first
        // one in the list.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.loadLastGame(loadName);
            }
        });
    }

    public void setData(List<String> loadNameList) {
        Context context = mRoot.getContext();
        curIndex = 0;

        mList = loadNameList;
        // The cycle button is offered only when there is more than one save to step through.
        if (mList.size() > 1) {
            ivChange.setVisibility(View.VISIBLE);
        } else {
            ivChange.setVisibility(View.GONE);
        }
        // Requires a non-empty list; the first entry is shown initially.
        updateInfo(mList.get(curIndex));

        ivRemove.setOnClickListener(v -> showRemoveDialog(mActivity));

        ivChange.setOnClickListener(v -> {
            if (firstTime) {
                showUpdateDialog(mActivity);
                firstTime = false;
            } else {
                regressSave();
            }
        });
    }

    void showRemoveDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.remove_dialog_text);
        builder.setNegativeButton(activity.getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(activity.getString(R.string.dialog_agree), (dialog, id) -> {
            // Removes every save in this slot, not just the one currently shown.
            for (String loadName : mList) {
                removeSavegame(activity, loadName);
            }
            if (mUpdateCallback != null) {
                mUpdateCallback.call();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtil.styleDialog(dialog);
    }

    void showUpdateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.update_save_dialog_text);
        builder.setNegativeButton(activity.getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(activity.getString(R.string.dialog_agree), (dialog, id) -> {
            // Accepting moves to the next save, the same step that later taps perform without the
            // dialog.
            regressSave();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtil.styleDialog(dialog);
    }
}
