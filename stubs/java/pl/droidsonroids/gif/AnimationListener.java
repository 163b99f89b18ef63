// Stand-in for android-gif-drawable's animation listener (its AAR needs a native library no JVM here loads).
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
