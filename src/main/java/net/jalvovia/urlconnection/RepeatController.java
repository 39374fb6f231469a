/*
 * Collapses concurrent requests for the same URL and byte range into one execution. request
 * registers each caller on a per-key stack, and the first caller to claim the key in
 * executingRequests submits the task to a thread pool. Callers then poll the cached-response map,
 * waiting on the claimed key instance in 200 ms steps. executeAsync stores the outcome and
 * notifies on that instance. The first caller to read the outcome clears all per-key state, so the
 * other waiters see the key gone and return null. A caller that leaves empty-handed with an empty
 * stack arms a 30 s timer that discards the key's state unless a new request cancels it.
 */
package net.jalvovia.urlconnection;

import app.proxy.engine.ProgressListener;
import app.proxy.engine.ProxyThreadFactory;
import common.log.Logger;
import common.log.LoggerFactory;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class RepeatController<Response extends Closeable> {

  private final Logger logger = LoggerFactory.getLogger(RepeatController.class);
  /**
   * Finished outcomes by key, written by executeAsync and removed by clearRequest.
   */
  private final Map<RequestKey, CachedResponse> cachedResponses = new ConcurrentHashMap<RequestKey, CachedResponse>();
  /**
   * One entry per request call still registered for the key; its size feeds queueSize and decides
   * whether the 30 s cleanup timer is armed and whether it clears.
   */
  private final Map<RequestKey, Stack<RequestKey>> requestStacks = new ConcurrentHashMap<RequestKey, Stack<RequestKey>>();
  /**
   * Maps a key to the instance that won execution; waiters wait on this stored instance because
   * executeAsync notifies on it.
   */
  private final Map<RequestKey, RequestKey> executingRequests = new ConcurrentHashMap<RequestKey, RequestKey>();
  /**
   * Pending cleanup timers by key, at most one each, added and removed under the subscriptions
   * lock.
   */
  private final Map<RequestKey, Subscription> subscriptions = new ConcurrentHashMap<RequestKey, Subscription>();
  /**
   * Keyed by URL alone, so every byte range of one URL shares a single Counters.
   */
  private final Map<String, Counters> counters = new ConcurrentHashMap<String, Counters>();
  private ThreadFactory threadFactory = ProxyThreadFactory.create();
  /**
   * Cached pool with no fixed thread limit, so every claimed key can get a thread at once.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool(threadFactory);

  private final List<Listener> listeners = Collections.synchronizedList(new ArrayList<Listener>());

  /**
   * Returns true for exactly one caller per key until clearRequest removes the claim. The unlocked
   * containsKey skips the lock when the key is already taken, and the recheck under the lock stops
   * two callers from both inserting. acquireCount counts every attempt, won or not.
   */
  private boolean tryAcquireExecution(final RequestKey key) {
    getCounters(key).acquireCount.incrementAndGet();
    // double lock to avoid use locker all the time
    if (!this.executingRequests.containsKey(key)) {
      synchronized (executingRequests) {
        if (!this.executingRequests.containsKey(key)) {
          this.executingRequests.put(key, key);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Drops the key's cached outcome, its request stack and its execution claim, and zeroes the
   * URL's queueSize. Removing the claim ends the wait loop in request for every caller of this
   * key. The cached response itself is not closed here.
   */
  private void clearRequest(final RequestKey key) {
    synchronized (cachedResponses) {
      cachedResponses.remove(key);
    }
    synchronized (requestStacks) {
      requestStacks.remove(key);
      getCounters(key).queueSize.set(0);
    }
    synchronized (this.executingRequests) {
      this.executingRequests.remove(key);
    }
  }

  /**
   * Double-checked creation, so concurrent first calls for one URL end up sharing one Counters.
   */
  private Counters getCounters(RequestKey key) {
    Counters counter = counters.get(key.url);
    if (counter == null) {
      synchronized (counters) {
        if ((counter = counters.get(key.url)) == null) {
          counter = new Counters();
          counters.put(key.url, counter);
        }
      }
    }
    return counter;
  }

  /**
   * Runs the task on the pool and publishes a CachedResponse whether the task returns or throws; a
   * thrown Throwable is stored as the error.
   */
  private void executeAsync(final RequestKey key, final Task<Response> task) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // An outcome for this key is already cached, so the task is not run again.
        if (cachedResponses.containsKey(key)) {
          return;
        }
        CachedResponse result = new CachedResponse();
        Counters counter = getCounters(key);
        try {
          counter.startCount.incrementAndGet();
          result.response = task.execute();
          // A null response still counts as a success and reaches the caller as null.
          if (result.response == null) {
            logger.warn("RepeatCtrl: got a null response from executor");
          }
          result.succeeded = true;
          counter.successCount.incrementAndGet();
          // onSucceeded runs synchronously on the pool thread, before the outcome is put in the
          // cache.
          if (!listeners.isEmpty()) {
            for (Listener listener : listeners) {
              listener.onSucceeded(key);
            }
          }
        } catch (final Throwable e) {
          if (!listeners.isEmpty()) {
            // onFailed is dispatched to the io scheduler, so listeners may run after the outcome
            // is already cached; an exception thrown by a listener is only logged.
            Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(
                    new Action1<Integer>() {
                      @Override
                      public void call(final Integer integer) {
                        for (Listener listener : listeners) {
                          listener.onFailed(key, e);
                        }
                      }
                    },
                    new Action1<Throwable>() {
                      @Override
                      public void call(Throwable th) {
                        logger.error(th, "RepeatCtrl: failed in onFailed");
                      }
                    });
          }
          result.succeeded = false;
          counter.failureCount.incrementAndGet();
          result.error = e;
        }
        result.completedAt = System.currentTimeMillis();
        // The stack was created in request before this task was submitted; it is null only if
        // clearRequest already ran for the key.
        Stack<RequestKey> stack = requestStacks.get(key);
        // The key was cleared while the task ran, so nobody will read this outcome, and the
        // response is closed here.
        if (stack == null) {
          IOUtils.closeQuietly(result.response);
          return;
        }
        result.requestCount = stack.size();
        // Mean gap between the creation times of the stacked keys, skipping gaps of an hour or
        // more; the sum is divided by the number of keys left, not by the number of gaps. Example:
        // keys created at 0, 100 and 300 ms give gaps of 100 and 200, a sum of 300 and a size of
        // 3, so the average is 100.
        long avgInterval = 0;
        if (result.requestCount > 1) {
          Stack<RequestKey> rkeys = requestStacks.get(key);
          int size = rkeys.size();
          for (int i = 1; i < rkeys.size(); i++) {
            long interval = Math.abs(rkeys.get(i).createdAt - rkeys.get(i - 1).createdAt);
            if (interval < 3600000) { // ignore interval more than 1 hour
              avgInterval += interval;
            } else {
              size -= 1;
            }
          }
          if (size > 1) {
            avgInterval /= size;
          }
        }
        result.averageInterval = avgInterval;
        // This map entry is what the polling loop in request looks for; the notify below only cuts
        // its wait short.
        cachedResponses.put(key, result);
        // notify completed so that we can get things done
        synchronized (key) {
          // notify wakes a single waiter; the others find the outcome when their 200 ms wait times
          // out.
          key.notify();
        }
      }
    });
  }

  /**
   * Clears the key before returning, so only the first caller to get here receives this response.
   * A failure is rethrown as an IOException, and any other throwable is wrapped in one.
   */
  private Response readCachedResponse(RequestKey key, CachedResponse result) throws IOException {
    // clean cache once a response is available
    clearRequest(key);
    if (result.succeeded) {
      return result.response;
    } else {
      if (result.error instanceof IOException) {
        throw (IOException) (result.error);
      } else {
        throw new IOException(result.error);
      }
    }
  }

  public void addListener(Listener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Waits up to 30 s for running tasks, then interrupts them and waits up to 30 s more, and
   * finally closes every response still cached.
   */
  public void shutdown() {
    executor.shutdown(); // Disable new tasks from being submitted
    try {
      // Wait a while for existing tasks to terminate
      if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
        executor.shutdownNow(); // Cancel currently executing tasks
        // Wait a while for tasks to respond to being cancelled
        if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
          logger.warn("Pool did not terminate");
        }
      }
    } catch (InterruptedException ie) {
      // (Re-)Cancel if current thread also interrupted
      executor.shutdownNow();
      // Preserve interrupt status
      Thread.currentThread().interrupt();
    }
    for (CachedResponse result : this.cachedResponses.values()) {
      IOUtils.closeQuietly(result.response);
    }
  }

  /**
   * Registers the caller, starts the task if this call won the key, then blocks until the outcome
   * is read, the key is cleared, the task reports cancelled or the thread is interrupted. Returns
   * the response, or null when another caller took it or this caller gave up; a stored failure is
   * thrown as an IOException. mode is not read.
   */
  public Response request(final RequestKey key, Mode mode, Task<Response> task)
      throws IOException {
    final boolean getExecuteLock = tryAcquireExecution(key);
    // Double-checked so that concurrent first callers share one stack.
    Stack<RequestKey> requestStack = requestStacks.get(key);
    if (requestStack == null) {
      synchronized (requestStacks) {
        requestStack = requestStacks.get(key);
        if (requestStack == null) {
          requestStacks.put(key, requestStack = new Stack<RequestKey>());
        }
      }
    }
    synchronized (requestStack) {
      requestStack.push(key);
      getCounters(key).queueSize.set(requestStack.size());
    }
    // Read after claiming, so a caller that lost the claim waits on the winner's key instance.
    final RequestKey waitKey = this.executingRequests.get(key);
    if (getExecuteLock) {
      this.logger.debug(
          "Request begin at[%d] get executeLock and do a post",
          key.createdAt);
      // get execute lock, do an async execute
      executeAsync(key, task);
    } else {
      this.logger.debug(
          "Request begin at[%d] don't get executeLock, and just wait for response",
          key.createdAt);
    }
    // A new request for the key cancels any pending 30 s cleanup, so the outcome it is about to
    // wait for is not discarded.
    if (subscriptions.containsKey(key)) {
      synchronized (subscriptions) {
        if (subscriptions.containsKey(key)) {
          subscriptions.get(key).unsubscribe();
          subscriptions.remove(key);
        }
      }
    }
    Response result = null;
    while (this.executingRequests.containsKey(key)
        && !Thread.currentThread().isInterrupted()) { // if still being executed
      // A cancelled caller removes one entry from the stack and returns null; the running
      // execution carries on for the other callers.
      if (task.isCancelled()) { // cancelled
        synchronized (requestStack) {
          if (!requestStack.isEmpty()) {
            requestStack.pop(); // remove request from pending stack
          }
          getCounters(key).queueSize.set(requestStack.size());
        }
        break; // give up and return now
      }
      CachedResponse cachedResponse =
          cachedResponses.get(key); // response may already be cached
      if (cachedResponse != null) { // got response, break now
        result = readCachedResponse(key, cachedResponse);
        // readCachedResponse removed the execution claim, so the loop test now fails and the loop
        // ends with result set.
        continue;
      }
      synchronized (waitKey) {
        try {
          waitKey.wait(
              200); // wait for its own execution finish or another execution is notified
        } catch (InterruptedException e) {
          // request stack is interrupted, try to give up
          long now = System.currentTimeMillis();
          logger.debug(
              "RepeatCtrl: request(position[%d]) begin at[%d] has been interrupted at[%d], time[%d]",
              key.beginPos,
              key.createdAt,
              now,
              (now - key.createdAt));
          // Restores the interrupt flag that wait cleared, so the loop test and the caller both
          // see the interruption.
          Thread.currentThread().interrupt();
          synchronized (requestStack) {
            if (!requestStack.isEmpty()) {
              requestStack.pop(); // remove request from pending stack
            }
            getCounters(key).queueSize.set(requestStack.size());
          }
          break;
        }
      }
    } // while
    // When this caller leaves with no result and the stack it joined is empty, a 30 s timer is
    // armed. If no request has registered by the time it fires, the key's state is cleared and any
    // cached response is closed, so an outcome nobody claims does not stay cached.
    if (requestStack.isEmpty() && result == null) {
      if (!subscriptions.containsKey(key)) {
        synchronized (subscriptions) {
          if (!subscriptions.containsKey(key)) {
            Subscription subscription =
                Observable.timer(30, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(
                        new Action1<Long>() {
                          @Override
                          public void call(Long aLong) {
                            // Re-reads the stack from the map; a non-empty stack means the key is
                            // in use again, and the timer then does nothing.
                            Stack<RequestKey> requestStack = requestStacks.get(key);
                            if (requestStack == null || requestStack.isEmpty()) {
                              CachedResponse cachedResponse = cachedResponses.get(key);
                              if (cachedResponse != null) {
                                logger.debug(
                                    "RepeatCtrl: no more request after 30s, clear response of request (position[%d]) begin at[%d], response at[%d], isSucceed[%s]",
                                    key.beginPos,
                                    cachedResponse.createdAt,
                                    cachedResponse.completedAt,
                                    cachedResponse.succeeded);
                              } else {
                                logger.debug(
                                    "RepeatCtrl: no more request after 30s, clear response, but response is still null");
                              }
                              clearRequest(key);
                              if (cachedResponse != null) {
                                IOUtils.closeQuietly(cachedResponse.response);
                              }
                            }
                          }
                        });
            subscriptions.put(key, subscription);
          }
        }
      }
    }
    return result;
  }

  /**
   * Sums the counters of all URLs: U is the number of URLs, CR the queued requests, TR the acquire
   * attempts, TP the started tasks, TO the successes and TF the failures. Example: two URLs with 3
   * and 1 attempts give TR[4].
   */
  public String getStatsSummary() {
    int urls = 0, queueSize = 0, acquireCount = 0, startCount = 0, successCount = 0, failCount = 0;
    for (Counters counter : this.counters.values()) {
      urls++;
      queueSize += counter.queueSize.intValue();
      acquireCount += counter.acquireCount.intValue();
      startCount += counter.startCount.intValue();
      successCount += counter.successCount.intValue();
      failCount += counter.failureCount.intValue();
    }
    return String.format(
        "U[%d]CR[%d]TR[%d]TP[%d]TO[%d]TF[%d]",
        urls, queueSize, acquireCount, startCount, successCount, failCount);
  }

  /**
   * Adds a listener that keeps a failure history per key and reports to progressListener once a
   * key has failed more than four times, or more than twice when the latest failure is a
   * FileNotFoundException. A success for the key drops its history. A null progressListener adds
   * nothing.
   */
  public void reportFailures(final ProgressListener progressListener) {
    if (progressListener == null) {
      return;
    }
    this.addListener(
        new RepeatController.Listener() {

          final Map<RequestKey, List<Throwable>> failures =
              new HashMap<RequestKey, List<Throwable>>();

          @Override
          public void onFailed(RequestKey requestKey, Throwable e) {
            // Example: the third FileNotFoundException for a key gives a list size of 3, which is
            // above 2, so it is reported; other errors are first reported on the fifth failure.
            int minErrorCountToReport = 4;
            if (e instanceof FileNotFoundException) {
              minErrorCountToReport = 2;
            }
            List<Throwable> errorList = this.failures.get(requestKey);
            if (errorList == null) {
              synchronized (this.failures) {
                errorList = this.failures.get(requestKey);
                if (errorList == null) {
                  this.failures.put(requestKey, errorList = new ArrayList<Throwable>());
                }
              }
            }
            errorList.add(e);
            // Every later failure reports again, because only a success empties the list.
            if (errorList.size() > minErrorCountToReport) {
              String msg =
                  "\"" + requestKey.getUrl() + "\" is failed after " + errorList.size() + " tries:\n";
              // Appends each failure's message unless the text already holds that failure's
              // class-and-message pair.
              for (Throwable failure : errorList) {
                if (!msg.contains(failure.getClass().getCanonicalName() + ":" + failure.getMessage())) {
                  msg += "\n" + failure.getMessage();
                }
              }
              progressListener.onProgress(9, -1, 0, 0, msg);
            }
          }

          @Override
          public void onSucceeded(RequestKey requestKey) {
            synchronized (this.failures) {
              this.failures.remove(requestKey);
            }
          }
        });
  }

  /**
   * Callbacks from executeAsync: onSucceeded is called on the pool thread and onFailed on the io
   * scheduler.
   */
  public interface Listener {

    public void onFailed(RequestKey requestKey, Throwable e);

    public void onSucceeded(RequestKey requestKey);
  }

  /**
   * isCancelled is polled by each waiting caller on every pass of the loop and ends only that
   * caller's wait, not the running execute.
   */
  public static interface Task<T extends Closeable> {

    public T execute() throws IOException;

    public boolean isCancelled();
  }

  public static enum Mode {
    ALWAYS_REPORT,
    REPORT_REPEAT_ONLY,
    NO_REPEAT_CTRL
  }

  /**
   * Outcome of one execution: succeeded tells whether response or error holds the result, and the
   * other field stays null.
   */
  private class CachedResponse {
    /**
     * Set when the runnable builds this object just before starting the task, so completedAt minus
     * createdAt is the task's run time.
     */
    long createdAt = System.currentTimeMillis();
    long completedAt; // time in millisecond when request finished
    boolean succeeded;
    Response response;
    Throwable error;
    long averageInterval;
    int requestCount;
  }

  /**
   * Per-URL statistics; queueSize holds the stack size last written by any range of the URL.
   */
  private class Counters {
    AtomicInteger queueSize = new AtomicInteger(0);
    AtomicInteger acquireCount = new AtomicInteger(0);
    AtomicInteger startCount = new AtomicInteger(0);
    AtomicInteger successCount = new AtomicInteger(0);
    AtomicInteger failureCount = new AtomicInteger(0);
  }

  /**
   * Identity of a request: keys are equal when the URL and both positions match. createdAt is left
   * out of equals and hashCode, so each call keeps its own creation time on the stack while map
   * lookups still match.
   */
  public static class RequestKey {
    private long beginPos, endPos;
    private long createdAt = System.currentTimeMillis();
    private String url;

    public RequestKey(String url, long beginPos, long endPos) {
      this.url = url;
      this.beginPos = beginPos;
      this.endPos = endPos;
    }

    public long getBeginPos() {
      return beginPos;
    }

    public long getEndPos() {
      return endPos;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof RequestKey)) {
        return false;
      }
      RequestKey that = (RequestKey) o;
      if (getBeginPos() != that.getBeginPos()) {
        return false;
      }
      if (getEndPos() != that.getEndPos()) {
        return false;
      }
      return getUrl() != null ? getUrl().equals(that.getUrl()) : (that.getUrl() == null);
    }

    public String getUrl() {
      return url;
    }

    @Override
    public int hashCode() {
      int result = getUrl() != null ? getUrl().hashCode() : 0;
      // Folds each 64-bit position into 32 bits by XORing its two halves, as Long.hashCode does.
      result = 31 * result + (int) (getBeginPos() ^ (getBeginPos() >>> 32));
      result = 31 * result + (int) (getEndPos() ^ (getEndPos() >>> 32));
      return result;
    }

    @Override
    public String toString() {
      return "RequestCtrlInfo{"
          + "beginPos="
          + beginPos
          + ", endPos="
          + endPos
          + ", beginTime="
          + createdAt
          + ", url='"
          + url
          + '\''
          + '}';
    }
  }
}
