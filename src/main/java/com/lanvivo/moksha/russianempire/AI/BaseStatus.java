/*
 * Holds a creature's life, stamina and hunger, each starting at 100, plus weight limits, and
 * changes life and stamina so they never leave the 0–100 range.
 */
package com.lanvivo.moksha.russianempire.AI;

public class BaseStatus {
    public int life = 100;//здоровье
    public int stamina = 100;//выносливость
    public int hunger = 100;//сытость
    int lifeMultiplier = 1;//на сколько уменьшать

    public int id;
    public float const_max_weight = 30f;
    public float max_weight = 30f;

    public BaseStatus(int id){
        this.id = id;
    }

    public boolean workHard(){
        return true;
    }

    public boolean workMiddle(){
        return true;
    }

    public boolean workLite(){
        return true;
    }

    public void increaseLife(int life){
        if(this.life + life > 100) this.life = 100;
        else this.life += life;
    }

    /**
     * The loss is val times lifeMultiplier; with life 10, val 15 and multiplier 1, 10 is not above
     * 15, so life becomes 0 instead of going negative.
     */
    public void reduceLife(int val){
        if(this.life > val * lifeMultiplier) this.life -= val * lifeMultiplier;
        else this.life = 0;
    }

    public void reduceStamina(int val){
        if(this.stamina > val) this.stamina -= val;
        else stamina = 0;
    }
}
