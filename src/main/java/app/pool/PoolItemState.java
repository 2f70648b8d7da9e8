/*
 * Records whether a pooled object has been released, so code using it can fail fast. Only the pool
 * package can set the flag, and checkNotReleased throws while it is set.
 */
package app.pool;

public abstract class PoolItemState {
    private PoolItemState() {
    }

    public static PoolItemState create() {
        return new DefaultPoolItemState();
    }

    public abstract void checkNotReleased();

    /**
     * Package-private so only TrackingPool in this package changes the flag.
     */
    abstract void setReleased(boolean z);

    private static class DefaultPoolItemState extends PoolItemState {
        /**
         * volatile so a release on one thread is seen by a check on another.
         */
        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
