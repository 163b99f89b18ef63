// Stand-in for an image loader's transition handed with a loaded resource; this loader hands none (null).
package unnamed;

public interface ResourceTransition<R> {
}
