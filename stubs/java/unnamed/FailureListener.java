// Stand-in for Huawei Mobile Services' task failure listener.
package unnamed;

public interface FailureListener {
    void onFailure(Exception e);
}
