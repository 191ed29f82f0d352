/*
 * Loops for the life of the service: each pass reads the service's current paths, has
 * TFCacheService.clearStaleCache prune against them, then waits on this thread object until
 * notified. A null list skips the pruning, and an interrupt during the wait ends the loop.
 */
package com.fendavio.office.dislikeshow.service;

/**
 * The cache service's cleanup: each time the service is given the paths still wanted, the cached
 * thumbnails of any other presentation beside them are deleted; then it waits for the next list.
 */
final class CleanupThread extends Thread {

    private final TFCacheService service;

    CleanupThread(TFCacheService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            String[] paths = service.paths;
            if (paths != null) {
                TFCacheService.clearStaleCache(service, paths);
            }
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
