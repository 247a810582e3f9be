// Stand-in for the BlurView library's BlurAlgorithm (eightbitlab.com.blurview), which Maven
// Central does not serve. Only a marker type here: the stand-in BlurView does not blur.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
