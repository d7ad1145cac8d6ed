/*
 * Holds five on/off settings in memory: they are set together through the full constructor or one
 * at a time through setters, and read back through the is-getters.
 */
package snap.snapphoto.prank.Pojo;

public class SharedPrefsPojo {

    private boolean isFirstTime, isSound, isScanSound, isFlash, isVibrate;

    /**
     * Leaves all five flags false, the Java default for boolean fields, so isFirstTime starts out
     * false here.
     */
    public SharedPrefsPojo() {

    }

    /**
     * All five parameters are booleans, so swapping two, such as flash and vibrate, still
     * compiles; callers must pass them in this order.
     */
    public SharedPrefsPojo(boolean isFirstTime, boolean isSound, boolean isScanSound, boolean isFlash, boolean isVibrate) {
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

    public void setIsVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }
}
