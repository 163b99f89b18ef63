// Stand-in for an image loader's target: receives the loaded resource.
package unnamed;

public abstract class BitmapTarget<R> {

    public abstract void onResourceReady(R resource, ResourceTransition<? super R> transition);
}
