/*
 * Runs the character setup screen: a random name the player can edit in a dialog, four social
 * positions cycled with left and right buttons, and a looping sprite animation for the current
 * position. onCreateView loads four sprite sheets through BitmapManager and starts a background
 * thread running AnimRunnable. changeCurPosition then swaps the label and the sheet that thread
 * draws. Start writes the name to Status and passes the level (position plus one) to MenuActivity
 * before starting the game, while the map button passes the same level and opens map creation.
 * onDestroyView stops the thread and onDestroy frees the four sheets.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.BitmapManager;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.Random;

// Фраг, управляющий выбором имени, профессии и сложности
public class CharacterFragment extends Fragment {

    ImageView image;
    Button btnChangeName, btnPositionLeft, btnPositionRight, btnStart, btnMap;
    TextView tvPosition, tvName;


    EditText mEditUserName;

    /**
     * Loop condition for the animation thread: set true before the thread starts and false in
     * onDestroyView.
     */
    boolean threadActive=false;
    Thread mAnimThread;
    AnimRunnable mRun;
    /**
     * Set by AnimRunnable.setBitmap, so the next tick draws the new sheet at once instead of
     * waiting out the current frame's timing.
     */
    boolean restartAnim=false;

    Bitmap peasantAnim, poorAnim, richAnim, gentleAnim;

    int mainAnim;

    String posPeasant, posRich, posGentle, posPoor;  //Текущие профессии из ресов

    /**
     * Position index 0 to 3: 0 poor, 1 peasant, 2 rich peasant, 3 gentleman. It starts on peasant,
     * so the default level is 2.
     */
    int cur_position=1;

    /**
     * Plays 2x2 sprite sheets one quadrant at a time on a worker thread. A looping main sheet runs
     * until an optional one-shot sheet takes over, and the one-shot gives way again after its four
     * frames.
     */
    class AnimRunnable implements Runnable {

        Bitmap mainAnim;
        Bitmap specAnim;
        int[] specTiming;

        int curStep=0;
        int curTiming = 0;
        /**
         * Ticks of 100 ms to hold each main frame: 1.2 s, 0.8 s, 0.6 s and 0.6 s, for a 3.2 s
         * loop.
         */
        int timing[]={12, 8, 6, 6};
        boolean bSpecAnim=false;    // Флаг разовой анимации

        /**
         * Changing the sheet does not reset curStep or curTiming, so the new sheet continues from
         * the same frame.
         */
        public void setBitmap(Bitmap _mainAnim){
            mainAnim=_mainAnim;
            restartAnim=true;
        }

        /**
         * _timing must hold at least four entries, since run indexes it with steps 0 to 3.
         * Playback restarts from frame 0.
         */
        public void playOnceAnim(Bitmap _specAnim, int[] _timing){
            specAnim=_specAnim;
            specTiming=_timing;
            bSpecAnim=true;
            curTiming = 0;
            curStep=0;
        }

        public void free(){
            specAnim.recycle();
            mainAnim.recycle();
        }

        /**
         * Crops one quadrant of the active sheet: step 0 top-left, 1 top-right, 2 bottom-left,
         * anything else bottom-right. Example: a 400x300 sheet gives 200x150 frames, and step 1
         * starts at x 200, y 0. Returns null once the sheet is recycled so callers skip drawing.
         */
        public Bitmap getAnimBmp(){
            Bitmap animBmp;

            if(bSpecAnim && specAnim!=null)
                animBmp=specAnim;
            else
                animBmp=mainAnim;

            if(animBmp.isRecycled())
                return null;

            if(curStep==0)
                return Bitmap.createBitmap(animBmp, 0, 0, animBmp.getWidth()/2, animBmp.getHeight()/2);
            if(curStep==1)
                return Bitmap.createBitmap(animBmp, animBmp.getWidth()/2, 0, animBmp.getWidth()/2, animBmp.getHeight()/2);
            if(curStep==2)
                return Bitmap.createBitmap(animBmp, 0, animBmp.getHeight()/2, animBmp.getWidth()/2, animBmp.getHeight()/2);
            else
                return Bitmap.createBitmap(animBmp, animBmp.getWidth()/2, animBmp.getHeight()/2, animBmp.getWidth()/2, animBmp.getHeight()/2);
        }

        @Override
        public void run() {
            try {
                // Each pass is one 100 ms tick, and the timing arrays count these ticks.
                while (threadActive) {
                    Thread.sleep(100);
                    if(bSpecAnim && specAnim!=null){
                        // On the first tick of a one-shot play, frame 0 is shown immediately,
                        // since the step only advances after its timing elapses.
                        if(curTiming==0 && curStep==0) {
                            // ImageView updates are posted to the UI thread. requireActivity
                            // throws once the fragment is detached, which ends the loop through
                            // the catch below.
                            requireActivity().runOnUiThread(() -> {
                                Bitmap animBmp = getAnimBmp();

                                if (image != null && animBmp != null) {
                                    image.setImageBitmap(getAnimBmp());

                                }
                            });
                        }
                        curTiming++;
                        // Увеличиваем анимашку
                        if(curTiming>=specTiming[curStep]){
                            curTiming=0;
                            curStep++;

                            requireActivity().runOnUiThread(() -> {
                                Bitmap animBmp = getAnimBmp();

                                if(image!=null && animBmp!=null){
                                    image.setImageBitmap(getAnimBmp());

                                }
                            });

                            if(curStep>=4){
                                curStep=0;
                                bSpecAnim=false;
                            }

                        }
                    }else {

                        // A sheet change is drawn right away, without moving the frame step.
                        if (restartAnim) {
                            requireActivity().runOnUiThread(() -> {
                                Bitmap animBmp = getAnimBmp();
                                if (image != null && mainAnim!=null && animBmp != null) {
                                    image.setImageBitmap(getAnimBmp());

                                }
                            });
                            restartAnim = false;
                        }
                        curTiming++;
                        // Увеличиваем анимашку
                        if (curTiming >= timing[curStep]) {
                            curTiming = 0;
                            curStep++;
                            requireActivity().runOnUiThread(() -> {
                                Bitmap animBmp = getAnimBmp();
                                if (image != null && mainAnim!=null && animBmp != null) {
                                    image.setImageBitmap(getAnimBmp());

                                }
                            });
                            if (curStep >= 4) {
                                curStep = 0;
                            }

                        }
                    }
                }
            }catch (Exception e){
                // Interrupting the thread in onDestroyView makes sleep throw InterruptedException,
                // which lands here and ends the run.
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the label and hands the matching sheet to the animation runnable, so mRun must exist
     * first. Any index above 2 shows the gentleman.
     */
    void changeCurPosition(int cur_position){
        switch (cur_position){
            case 0:
                tvPosition.setText(posPoor);
                mRun.setBitmap(poorAnim);

                break;
            case 1:
                tvPosition.setText(posPeasant);
                mRun.setBitmap(peasantAnim);

                break;
            case 2:
                tvPosition.setText(posRich);
                mRun.setBitmap(richAnim);

                break;
            default:
                tvPosition.setText(posGentle);
                mRun.setBitmap(gentleAnim);

                break;
        }
    }

    /**
     * Level sent to MenuActivity: 1 poor, 2 peasant, 3 rich peasant, 4 gentleman.
     */
    int getLevel(){
        return cur_position+1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_character, container, false);

        image=view.findViewById(R.id.ivHuman);

        posPoor=getString(R.string.fragment_dif_poor);
        posPeasant=getString(R.string.fragment_dif_peasant);
        posRich=getString(R.string.fragment_dif_rich_peasant);
        posGentle=getString(R.string.fragment_dif_gentleman);

        // All sheets are decoded at talksSampleSize, and the same four resource ids are released
        // in onDestroy.
        peasantAnim = BitmapManager.getInstance().getBitmap(requireActivity(), R.drawable.breathe_anim, GlobalSettings.getInstance().talksSampleSize);
        poorAnim = BitmapManager.getInstance().getBitmap(requireActivity(), R.drawable.anim_peasant_drink, GlobalSettings.getInstance().talksSampleSize);
        richAnim = BitmapManager.getInstance().getBitmap(requireActivity(), R.drawable.anim_oldman_breathe, GlobalSettings.getInstance().talksSampleSize);
        gentleAnim= BitmapManager.getInstance().getBitmap(requireActivity(), R.drawable.gentle_breathe, GlobalSettings.getInstance().talksSampleSize);

        mRun=new AnimRunnable();

        mainAnim = R.drawable.breathe_anim;

        // This is the starting sheet. changeCurPosition at the end of this method replaces it with
        // the sheet for the current position.
        mRun.setBitmap(BitmapManager.getInstance().getBitmap(requireActivity(), mainAnim,  GlobalSettings.getInstance().talksSampleSize));

        // The flag must be true before start, or the run loop would exit at once.
        threadActive=true;
        mAnimThread = new Thread(mRun);
        mAnimThread.start();

        tvPosition=view.findViewById(R.id.tvPosition);

        tvName=view.findViewById(R.id.tvName);
        String[] names=SocialManager.names;
        Random rand=new Random();

        // nextInt needs a non-empty name array; it throws for length 0.
        tvName.setText(names[rand.nextInt(names.length)]);

        btnChangeName=view.findViewById(R.id.btnChangeName);
        btnChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
            }
        });
        btnPositionLeft=view.findViewById(R.id.btnPositionLeft);
        btnPositionLeft.setOnClickListener((view1 -> {
            // Left wraps below 0 to 3 and right wraps 4 to 0, so the index stays within 0 to 3.
            cur_position--;
            if(cur_position<0)cur_position=3;

            changeCurPosition(cur_position);
        }));

        btnPositionRight=view.findViewById(R.id.btnPositionRight);
        btnPositionRight.setOnClickListener((view1 -> {
            cur_position++;
            if(cur_position>=4)cur_position=0;

            changeCurPosition(cur_position);
        }));

        btnStart=view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener((view1 -> {
            // The name is saved before the activity starts the game.
            Status.getInstance().name=tvName.getText().toString();
            // Level and start are forwarded only when the host is MenuActivity; under any other
            // host the button does nothing.
            if(getActivity() instanceof MenuActivity){
                MenuActivity mk=(MenuActivity)getActivity();
                mk.setLevel(getLevel());
                mk.startGame();
            }
        }));

        btnMap =view.findViewById(R.id.btnChooseMap);
        btnMap.setOnClickListener((view1 -> {
            if(getActivity() instanceof MenuActivity){
                MenuActivity mk=(MenuActivity)getActivity();
                mk.setLevel(getLevel());
                mk.showCreateMap();
            }
        }));


        changeCurPosition(cur_position);
        return view;
    }

    @Override
    public void onDestroyView() {
        threadActive=false;
        // The interrupt wakes the thread from sleep so it exits now rather than after the next
        // tick.
        if(mAnimThread!=null) mAnimThread.interrupt();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Frees, by resource id, the four sheets loaded in onCreateView.
        BitmapManager.getInstance().freeBitmap(R.drawable.gentle_breathe);
        BitmapManager.getInstance().freeBitmap(R.drawable.breathe_anim);
        BitmapManager.getInstance().freeBitmap(R.drawable.anim_oldman_breathe);
        BitmapManager.getInstance().freeBitmap(R.drawable.anim_peasant_drink);
        super.onDestroy();
    }

    void showEditNameDialog(){
        // Its result is unused, but it throws IllegalStateException when the fragment is not
        // attached, before any dialog is built.
        requireActivity();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());

        mEditUserName=new EditText(requireContext());
        mEditUserName .setText(tvName.getText());

        // The dialog is not cancelable and has only a confirm button, so it closes through that
        // button. An empty entry keeps the previous name.
        alertDialogBuilder
                .setTitle(getString(R.string.enter_username))
                .setView(mEditUserName)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.stat_activity_ready),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                String username = mEditUserName.getText().toString();
                                if(!username.isEmpty()) tvName.setText(username);

                                dialog.dismiss();

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

}
