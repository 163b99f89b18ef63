// Stand-in for Huawei Mobile Services' task success listener.
package unnamed;

public interface SuccessListener<T> {
    void onSuccess(T result);
}
