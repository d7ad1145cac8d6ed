/*
 * Holds five independent boolean settings flags, each read by an is-prefixed getter and written by
 * a setIs-prefixed setter, with no checks or links between them.
 */
package com.landetor.scanner.pojo;

public class SharedPrefsPojo {
    /**
     * Each flag is false until the full constructor or its setter assigns it.
     */
    private boolean isFirstTime, isSound, isScanSound, isFlash, isVibrate;

    public SharedPrefsPojo(){

    }

    /**
     * All five arguments are booleans, so passing them in the wrong order still compiles but swaps
     * flags.
     */
    public SharedPrefsPojo(boolean isFirstTime, boolean isSound, boolean isScanSound,
                           boolean isFlash, boolean isVibrate){
        this.isFirstTime = isFirstTime;
        this.isSound = isSound;
        this.isScanSound = isScanSound;
        this.isFlash = isFlash;
        this.isVibrate = isVibrate;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setIsFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
    }

    public boolean isScanSound() {
        return isScanSound;
    }

    public void setIsScanSound(boolean isScanSound) {
        this.isScanSound = isScanSound;
    }

    public boolean isFlash() {
        return isFlash;
    }

    public void setIsFlash(boolean isFlash) {
        this.isFlash = isFlash;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    /**
     * Like every setter here, it overwrites one flag with no other effect.
     */
    public void setIsVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }
}
