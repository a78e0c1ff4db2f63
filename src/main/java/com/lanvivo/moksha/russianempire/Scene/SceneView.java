/*
 * Hosts the scene that a NewEngineThread draws on this surface, and routes input and movement to
 * that thread. The render thread is built or restarted when the surface appears and flagged to
 * stop when it goes; meanwhile the null-checked query methods return fixed defaults. A touch-down
 * is turned by the thread into an action and a value for OnTouchCallback. Each allowed move steps
 * the thread and then refreshes animal positions. updateAnimals picks the transport mode shown
 * from the mounted horse and its gear.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coach;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.InventoryManagement.Stored;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class SceneView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	NewEngineThread thread;
	int x = 0;
	OnTouchCallback mCallback;
	UpdateCallback mUpdateCall;
	/**
	 * Last list passed to updateAnimals, kept so a render thread created later gets the same
	 * transport mode.
	 */
	ArrayList<Animal> mAnimals = null;
	/**
	 * volatile because the auto-moving thread reads it while the UI side toggles it.
	 */
	public volatile boolean autoMoving = false;

	/**
	 * Started in the constructor. It waits 100 ms, then while autoMoving is set steps forward and
	 * notifies mUpdateCall. The wait also comes while idle, so the loop doesn't spin a core.
	 */
	Thread autoMovingThread = new Thread(new Runnable() {

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {}
				if (autoMoving) {
					autoMove();
					if (mUpdateCall != null) mUpdateCall.call();
				}
			}
		}
	});

	public SceneView(Context context, OnTouchCallback call, UpdateCallback updateCall) {
		super(context);
		getHolder().addCallback(this);
		setOnTouchListener(this);
		this.mCallback = call;
		this.mUpdateCall = updateCall;
		autoMovingThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Interrupting ends the auto-moving loop for good, since the constructor is its only start
		// and a Java thread can't be started twice.
		autoMovingThread.interrupt();
		super.onDetachedFromWindow();
	}

	/**
	 * Runs on the auto-moving thread. Like moveForward, it steps only when LocationManager allows,
	 * and it expects the render thread to exist.
	 */
	public void autoMove() {
		if (LocationManager.getInstance().isMoveAvailable()) {
			thread.autoMove();
			AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, SceneMovingManager.convertLocation(Status.getInstance().curLocation),  Status.getInstance().curId, Status.getInstance().curPosition);
		}
	}

	public void blockAnimal(int id) {
		if (thread != null) 
			thread.blockAnimal(id);
	}

	public float getAlphaLeftButton() {
		if (thread != null) 
			return thread.getAlphaLeftButton();
		return 0;
	}

	public float getAlphaRightButton() {
		if (thread != null) 
			return thread.getAlphaRightButton();
		return 0;
	}

	public float getNearestClusterDist() {
		if (thread != null) 
			return thread.getNearestClusterDist();
		return 0;
	}

	/**
	 * Fallback positions used before a render thread exists.
	 */
	public int getPositionLeftButton() {
		if (thread != null) 
			return thread.getPositionLeftButton();
		return 10;
	}

	public int getPositionRightButton() {
		if (thread != null) 
			return thread.getPositionRightButton();
		return 600;
	}

	public boolean isVisibleLeftButton() {
		if (thread != null) 
			return thread.isVisibleLeftButton();
		return false;
	}

	public boolean isVisibleRightButton() {
		if (thread != null) 
			return thread.isVisibleRightButton();
		return false;
	}

	/**
	 * Returns whether a step was taken; when LocationManager refuses, neither the thread nor the
	 * animals change.
	 */
	public boolean moveForward() {
		if (LocationManager.getInstance().isMoveAvailable()) {
			thread.moveForward();
			AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition);

			return true;
		}	
		return false;
	}

	public void moveLeft() {
		thread.rotateLeft();
	}

	public void moveRight() {
		thread.rotateRight();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A null pair means the touch hit nothing. Returning false leaves the event
			// unconsumed, and only ACTION_DOWN is acted on.
			Pair<OnTouchCallback.ActionType, Integer> pair = thread.onTouch(event.getX(), event.getY());
			if (pair != null) mCallback.call(pair.first, pair.second);
		}
		return false;
	}

	public void redraw() {
		thread.redraw();
	}

	public void rotate() {
		thread.rotate();
	}

	/**
	 * Clears only the flag; the thread object stays, and surfaceCreated builds a new one once it
	 * has terminated.
	 */
	public void stopThread() {
		if (thread != null) thread.running = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread != null)
			Log.w("TAG", thread.getState().toString());

		// A new thread is built when there is none or the old one has terminated; a thread still
		// NEW is just started, and a running one is reused.
		if ((holder != null) && ((thread == null) || (thread.getState() == Thread.State.TERMINATED))) {
			thread = new NewEngineThread(holder, getContext());
			// Running before start, or the new thread may find it false and end at once.
			thread.running = true;
			thread.start();
			// Replays the stored animals so the new thread starts with the current transport mode.
			if (mAnimals != null) {
				updateAnimals(mAnimals);
			}
		} else if (holder != null && (thread != null)) {
			if (thread.getState() == Thread.State.NEW) thread.start();
		}
		// A reused thread is marked running too.
		if (holder != null) thread.running = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the thread isn't joined here.
		if (thread != null) thread.running = false;
	}

	public void switchAutoMoving() {
		this.autoMoving = !this.autoMoving;
	}


	public void unblockAnimal() {
		if (thread != null) 
			thread.blockAnimal(-1);
	}

	public void updateAnimals(ArrayList<Animal> animals) {
		// The list is stored before the null check, so a call made while no thread exists still
		// takes effect when surfaceCreated builds one.
		mAnimals = animals;
		if (thread == null) return;
		boolean horseCount = false;
		// Each matching animal calls updateTransport, so with several matches the last one in the
		// list sets the mode; None is sent only when nothing matched.
		for (Animal animal: animals) {
			if (animal.getClass() == Horse.class && ((Horse)animal).mounted) {
				Horse horse = (Horse)animal;
				horseCount = true;
				// Speeds are scaled by 0.01 and added: horse speed 120 with a coach of speed 30
				// gives 1.2 + 0.3 = 1.5.
				float spd = ((float)horse.speed)*0.01f;
				if (horse.gear.getClass() == Saddle.class) {
					// Move or Stay is picked from autoMoving at call time; switchAutoMoving alone
					// doesn't change the mode until updateAnimals runs again.
					if (this.autoMoving)
						thread.updateTransport(TransportMode.SaddleMove, spd);
					else
						thread.updateTransport(TransportMode.SaddleStay, spd);
				} else if (horse.gear.getClass() == Coach.class) {
					float coach_spd = ((float)((Coach)horse.gear).speed)*0.01f;
					if (this.autoMoving)
						thread.updateTransport(TransportMode.CoachMove,coach_spd+spd);
					else
						thread.updateTransport(TransportMode.CoachStay,coach_spd+spd);
				} else if (horse.gear instanceof Stored) {
					float stored_spd = ((float)(((Stored)horse.gear).speed)*0.01f);
					if (this.autoMoving)
						thread.updateTransport(TransportMode.CartMove, spd+stored_spd);
					else
						thread.updateTransport(TransportMode.CartStay, spd+stored_spd);
				} else {
					if (this.autoMoving)
						thread.updateTransport(TransportMode.CartMove, spd);
					else
						thread.updateTransport(TransportMode.CartStay, spd);
				}
			} else if (animal.geo.command == AnimalCommand.Follow) { //случай следующего за охотником или ввижением по арене верхом
				thread.updateTransport(TransportMode.Follow, 0);
					horseCount=true;
			}
		}
		if (!horseCount) {
			thread.updateTransport(TransportMode.None, 0);
		}
	}
	
}
