/*
 * Runs on its own thread after death: plays the panihida sound, waits five seconds, then has
 * GameCycle finish the life using the status's activity.
 */
package com.lanvivo.moksha.russianempire;

class LifeFinisher implements Runnable {
    final Status status;

    LifeFinisher(Status status){
        this.status = status;
    }

    @Override
    public void run() {
        SoundManager.getInstance().playPanihida();
        try {
            Thread.currentThread().sleep(5000);
        } catch (InterruptedException e) {
        }
        GameCycle.getInstance().finishLife(status.ctx);
    }
}
