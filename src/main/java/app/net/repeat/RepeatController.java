/*
 * Merges concurrent calls for the same URL and byte range into one upstream execution, and gives
 * the result to the caller that arrived last. Each call to request records the key in requestTimes
 * and pushes its RequestInfo onto the key's stack in requestStacks. Only the first caller submits
 * execute() to the executor, which stores the result in responses. Waiters then poll, and the
 * caller on top of the stack takes the result and clears the key, while earlier callers get an
 * IOException. When the last waiter leaves, a 30-second timer in subscriptions closes any result
 * nobody claimed, unless a new call cancels it first.
 */
package app.net.repeat;

import android.util.Pair;

import app.log.Logger;
import app.stream.proxy.LoggingThreadFactory;
import app.stream.proxy.StatListener;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.proxy.listener.StatsListener;

import org.apache.commons.io.IOUtils;

/**
 * Response must be Closeable because destroy and the cleanup timer close results that no caller
 * took.
 */
public class RepeatController<Response extends Closeable> {
  /**
   * reportIfNeeded compares only against REPORT_REPEAT_ONLY; with any other value, every taken
   * result is reported whenever a reporter is set.
   */
  public static enum ReportPolicy {
    ALWAYS_REPORT,
    REPORT_REPEAT_ONLY,
    NO_REPEAT_CTRL
  }

  /**
   * onRequestSucceed runs on the executor thread right after execute returns, while
   * onRequestFailed is delivered on an RxJava io() thread.
   */
  public static interface RequestListener {
    void onRequestSucceed(final RequestInfo request);
    void onRequestFailed(final RequestInfo request, Throwable error);
  }

  /**
   * request calls beforePost and afterPost around registration, and execute once per key on the
   * executor using the posting caller's handler. It calls beforeTake, onTake and afterTake around
   * the hand-over and polls isDisconnected while waiting; getCode and getDetail serve only
   * reporting.
   */
  public static interface ResponseHandler<Response extends Closeable> {
    void beforeTake();
    void onTake(final Response closeable);
    void afterTake();
    Response execute() throws IOException;
    boolean isDisconnected();
    String getDetail(final Response response);
    int getCode(final Response response);

    void afterPost();
    void beforePost();
  }

  private static final String logTag = RepeatController.class.getSimpleName().toString();
  /**
   * Finished executions keyed by RequestInfo equality; an entry holds a success or a failure and
   * stays until the top caller takes it, the cleanup timer fires or destroy runs.
   */
  private final Map<RequestInfo, ResponseEntry> responses = new ConcurrentHashMap<>();
  /**
   * Callers waiting on each key, with the newest on top; only the top caller, compared by
   * identity, may take the response.
   */
  private final Map<RequestInfo, Stack<RequestInfo>> requestStacks = new ConcurrentHashMap<>();
  /**
   * Marks a key as in flight and holds the first caller's post time and RequestInfo; waiters loop
   * while the key is present, and its monitor also guards the destroyed check.
   */
  private final Map<RequestInfo, Pair<Long, RequestInfo>> requestTimes = new ConcurrentHashMap<>();
  /**
   * Pending cleanup timers per key; a new request for the key disposes its timer before
   * registering.
   */
  private final Map<RequestInfo, Disposable> subscriptions = new ConcurrentHashMap<>();
  /**
   * Keyed by URL string alone, so every range of one URL shares one RequestCounters.
   */
  private final Map<String, RequestCounters> counters = new ConcurrentHashMap<>();
  private ThreadFactory threadFactory = LoggingThreadFactory.create();
  /**
   * A cached pool takes an idle thread or starts a new one, so slow upstream calls do not queue
   * behind each other.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
  private final List<RequestListener> listeners = Collections.synchronizedList(new ArrayList<>());
  private ReportPolicy reportPolicy = ReportPolicy.ALWAYS_REPORT;
  private StatsListener reporter;
  /**
   * Set once by destroy; request reads it under the requestTimes monitor and then refuses new
   * calls.
   */
  private boolean destroyed = false;
  /**
   * Callers share the read lock while they register and first try to take. The write lock
   * serializes later takes and the cleanup timer, so cleanup cannot run while a caller is between
   * markPosted and pushRequest.
   */
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Returns true only for the caller that first inserts the key. The check is repeated inside the
   * monitor, so two simultaneous callers cannot both post. waitCount grows on every call, and the
   * second log line shows how much later this caller arrived than the poster.
   */
  private boolean markPosted(final RequestInfo request) {
    getCounters(request).waitCount.incrementAndGet();
    boolean posted = false;
    if (!requestTimes.containsKey(request)) {
      synchronized (requestTimes) {
        if (!requestTimes.containsKey(request)) {
          posted = true;
          requestTimes.put(request, new Pair<>(System.currentTimeMillis(), request));
        }
      }
    }
    final Pair<Long, RequestInfo> time = requestTimes.get(request);
    if (posted) {
      Logger.infoFormat(logTag, "RepeatCtrl[%d]: response[%d/%d], request(position[%d]) begin at[%d], has been post.",
              request.requestId, responses.get(request) != null ? 1 : 0, responses.size(),
              request.beginPos, request.createTime);
    } else {
      Logger.infoFormat(logTag, "RepeatCtrl[%d]: response[%d/%d], request(position[%d]) has been post by the request begin at[%d], current request begin at[%d], later than[%d ms], just wait for response.",
              request.requestId, responses.get(request) != null ? 1 : 0, responses.size(),
              request.beginPos, time.second.createTime, request.createTime, request.createTime - time.second.createTime);
    }

    return posted;
  }

  /**
   * Drops all state for a key without closing its response: destroy and the cleanup timer close it
   * first, and takeCachedResponse hands it to its caller. Resetting postCount also zeroes the
   * shared count for other ranges of the same URL.
   */
  private void removeRequest(final RequestInfo request) {
    synchronized (responses) {
      responses.remove(request);
    }
    synchronized (requestStacks) {
      requestStacks.remove(request);
      getCounters(request).postCount.set(0);
    }
    synchronized (requestTimes) {
      requestTimes.remove(request);
    }
  }

  /**
   * Returns null while no result exists. The top caller receives the response; its finally block
   * then reports and removes the key, even when unwrapResponse throws a stored failure. Any other
   * caller gets null on success or the stored error, and the key is kept.
   */
  private Response takeCachedResponse(final RequestInfo request, final Stack<RequestInfo> stack, ResponseHandler<Response> responseHandler, final ReportPolicy reportPolicy) throws IOException {
    final ResponseEntry resp = responses.get(request);
    if (resp == null) {
      return null;
    }

    // Holding the stack's monitor keeps pushRequest and the disconnect path from changing the top
    // between the peek and the take.
    synchronized (stack) {
      if (!stack.isEmpty() && request == stack.peek()) {
        try {
          responseHandler.beforeTake();
          responseHandler.onTake(resp.response);
          return unwrapResponse(true, resp);
        }finally {
          responseHandler.afterTake();
          reportIfNeeded(request, resp, responseHandler, reportPolicy);
          removeRequest(request);
        }
      }
    }

    return unwrapResponse(false, resp);
  }

  /**
   * postCount is set, not added to, with the stack size of whichever key of this URL changed last;
   * the other counters only grow.
   */
  private class RequestCounters {
    AtomicInteger postCount = new AtomicInteger(0);   // 第三方发起请求
    AtomicInteger waitCount = new AtomicInteger(0);   // 等待 response 的数量
    AtomicInteger startCount = new AtomicInteger(0);  // 向第三方 服务器 发起请求
    AtomicInteger successCount = new AtomicInteger(0); // 请求成功
    AtomicInteger failCount = new AtomicInteger(0);    // 请求失败
  }

  /**
   * Double-checked creation, so concurrent first calls for a URL share one instance instead of one
   * replacing the other's counts.
   */
  private RequestCounters getCounters(final RequestInfo request) {
    RequestCounters counter = counters.get(request.getUrl());
    if (counter == null) {
      synchronized (counters) {
        counter = counters.get(request.getUrl());
        if (counter == null) {
          counter = new RequestCounters();
          counters.put(request.getUrl(), counter);
        }
      }
    }
    return counter;
  }

  /**
   * The early return skips the work when a result for the key already exists. A null response
   * counts as a success. The entry is stored only after the statistics are computed, and then the
   * monitor of the passed RequestInfo is notified.
   */
  private void postRequest(final RequestInfo request, ResponseHandler<Response> responseHandler) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (responses.containsKey(request)) {
          return;
        }
        final ResponseEntry resp = new ResponseEntry();
        final RequestCounters counter = getCounters(request);
        try {
          counter.startCount.incrementAndGet();
          resp.response = responseHandler.execute();
          if (resp.response == null) {
            Logger.warn(logTag, "RepeatCtrl: got a null response from executor");
          }
          resp.isSucceed = true;
          counter.successCount.incrementAndGet();

          // Success listeners run synchronously on this worker thread before the result is stored,
          // so a slow listener delays every waiter.
          if (listeners.isEmpty()) {
          } else {
            for (final Iterator<RequestListener> iter = RepeatController.this.listeners.iterator(); iter.hasNext(); ) {
              final RequestListener listener = iter.next();
              listener.onRequestSucceed(request);
            }
          }
        } catch (final Throwable e) {
          if (listeners.isEmpty()) {
          } else {
            // Failure listeners run on the scheduler from Schedulers.io() so the worker thread is not held
            // by them.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Integer>() {
                      @Override
                      public void accept(Integer integer) {
                        for (final Iterator<RequestListener> iter = RepeatController.this.listeners.iterator(); iter.hasNext(); ) {
                          final RequestListener listener = iter.next();
                          listener.onRequestFailed(request, e);
                        }
                      }
                    }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                      }
                    });
          }

          // A failure is stored as an entry as well, so waiters see it and take the error.
          resp.isSucceed = false;
          counter.failCount.incrementAndGet();
          resp.error = e;
        }
        resp.finishTime = System.currentTimeMillis();
        try {
          // stackSize is the number of callers waiting when the call finished. averageInterval
          // sums the gaps between consecutive arrivals, skips each gap of an hour or more and
          // shrinks size for it, then divides by the remaining element count. For arrivals at
          // 1000, 1500 and 2500 ms the gaps are 500 and 1000, so the result is 1500 / 3 = 500.
          Stack<RequestInfo> stack = requestStacks.get(request);
          if (stack != null) {
            resp.stackSize = stack.size();
            if (stack.size() > 1) {
              int size = stack.size();
              long interval = 0;
              for (int i = 1; i < stack.size(); i++) {
                final long range = Math.abs(stack.get(i).createTime - stack.get(i - 1).createTime);
                if (range < 3600000) {
                  interval += range;
                } else {
                  --size;
                }
              }
              if (size > 1) {
                resp.averageInterval = interval/size;
              } else {
                resp.averageInterval = interval;
              }
            }
          }
        } catch (Exception e) {
          Logger.error(logTag, e.getMessage());
        }

        // Once the entry is present, waiters in request stop polling and call takeCachedResponse.
        responses.put(request, resp);

        synchronized (request) {
          request.notify(); // 通知对象已经有了response
        }
      }
    });
  }

  /**
   * On success, returns the response only when getResponse is true and null otherwise. On failure,
   * rethrows an IOException as it is and wraps any other Throwable in one.
   */
  private Response unwrapResponse(final boolean getResponse, final ResponseEntry resp) throws IOException {
    if (resp.isSucceed) {
      return getResponse ? resp.response : null;
    } else {
      if (resp.error instanceof  IOException) {
        throw (IOException) resp.error;
      }
      throw new IOException(resp.error);
    }
  }

  public void addListener(final RequestListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * beginTime is set when postRequest creates the entry just before execute, so finishTime minus
   * beginTime is roughly the upstream call's duration that reportIfNeeded compares with 2000 ms.
   */
  private class ResponseEntry {
    Response response;
    Throwable error;
    boolean isSucceed;
    long beginTime = System.currentTimeMillis();
    long finishTime;
    long averageInterval;
    int stackSize;
  }

  /**
   * Equality and hash use only url, beginPos and endPos, so callers for the same range share map
   * entries while requestId and createTime stay per caller. For example, ids 7 and 8 both asking
   * for bytes 0 to 1023 of one URL are equal.
   */
  public static class RequestInfo {
    private long requestId;
    private long beginPos;
    private long endPos;
    private long createTime;
    private String url;

    public RequestInfo(long requestId, String url, long beginPos, long endPos) {
      this.createTime = System.currentTimeMillis();
      this.requestId = requestId;
      this.url = url;
      this.beginPos = beginPos;
      this.endPos = endPos;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof RequestInfo)) return false;

      RequestInfo that = (RequestInfo) o;

      if (getBeginPos() != that.getBeginPos()) return false;
      if (getEndPos() != that.getEndPos()) return false;
      return getUrl() != null ? getUrl().equals(that.getUrl()) : that.getUrl() == null;

    }

    public long getBeginPos() {
      return beginPos;
    }

    public long getEndPos() {
      return endPos;
    }

    public long getRequestId() {
      return requestId;
    }

    @Override
    public int hashCode() {
      int result = getUrl() != null ? getUrl().hashCode() : 0;
      // Folds each 64-bit position into an int by xoring its high and low halves, the same mixing
      // that Long.hashCode uses.
      result = 31 * result + (int) (getBeginPos() ^ (getBeginPos() >>> 32));
      result = 31 * result + (int) (getEndPos() ^ (getEndPos() >>> 32));
      return result;
    }

    public String getUrl() {
      return url;
    }

    @Override
    public String toString() {
      return "RequestCtrlInfo{" +
              "beginPos=" + beginPos +
              ", endPos=" + endPos +
              ", beginTime=" + createTime +
              ", url='" + url + '\'' +
              '}';
    }
  }

  /**
   * Takes the requestTimes lock so request sees destroyed either before or after cleanup.
   * Subscriptions are only dropped from the map here, not disposed.
   */
  public void destroy() {
    destroyed = true;
    executor.shutdown();
    synchronized (requestTimes) {
      // Responses are closed before removeRequest drops the keys, because removal alone closes
      // nothing.
      for (final ResponseEntry value : responses.values()) {
        IOUtils.closeQuietly(value.response);
      }
      Logger.infoFormat(logTag, "close [%d] response", responses.size());
      List<Disposable> disposes = new ArrayList<>(subscriptions.values());
      subscriptions.clear();
      Logger.infoFormat(logTag, "cancel [%d] subscriptions", disposes.size());
      List<RequestInfo> requests = new ArrayList<>(requestTimes.keySet());
      for (RequestInfo item : requests) {
        removeRequest(item);
      }
      Logger.infoFormat(logTag, "clear [%d] request", requests.size());
    }
  }

  /**
   * Returns the response when this caller is the latest for its key, or null when the handler
   * reports a disconnect while waiting. Throws IOException when the controller is destroyed, the
   * thread is interrupted, a newer caller took the response, or a later take meets a stored
   * failure.
   */
  public Response request(final RequestInfo request, final ReportPolicy reportPolicy, ResponseHandler<Response> responseHandler) throws IOException {
    synchronized (requestTimes) {
      if (destroyed) {
        throw new IOException("repeat controller is destroyed");
      }
    }

    // A new caller revives the key, so any pending cleanup timer is disposed and the cached
    // response is not closed under it.
    if (subscriptions.containsKey(request)) {
      synchronized (subscriptions) {
        if (subscriptions.containsKey(request)) {
          if (!subscriptions.get(request).isDisposed()) {
            subscriptions.get(request).dispose();
          }
          subscriptions.remove(request);
        }
      }
    }
    boolean requestPosted = false;
    Closeable response = null;
    Pair<Long, RequestInfo> requestTime;
    Stack<RequestInfo>stack = null;
    try {
      try {
        lock.readLock().lock();
        responseHandler.beforePost();
        requestPosted = markPosted(request);
        requestTime = requestTimes.get(request);
        if (requestPosted) {
          // Only the posting caller submits the execution, using its own handler.
          postRequest(requestTime.second, responseHandler);
        }
        // Every caller is pushed, whether it posted or not, so the newest caller is on top.
        stack = pushRequest(request);
      } finally {
        responseHandler.afterPost();
      }

      if (stack != null) {
        try {
          // If this attempt meets a failure as the top caller, the key has already been removed.
          // The loop below is then skipped, and the generic IOException at the end is thrown.
          response = takeCachedResponse(request, stack, responseHandler, reportPolicy);
        } catch (Throwable e) {
          // 此处的异常不抛出，继续等待 response
          response = null;
        }
      }
    } finally {
      lock.readLock().unlock();
    }

    if (response != null) {
      return (Response) response;
    }
    // Each wait lasts at most this many milliseconds, so the loop rechecks for a result, a
    // disconnect and an interrupt about every 5 ms.
    long remainTime = 5;
    try {
      while (requestTimes.containsKey(request) && !Thread.currentThread().isInterrupted()) {

        // On disconnect, this caller removes itself by identity, searching from the top. If no
        // callers remain, only the requestTimes key is dropped; the result and the stack are left
        // for the cleanup timer.
        if (responseHandler.isDisconnected()) {
          synchronized (stack) {
            if (!stack.isEmpty()) {
              for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i) == request) {
                  stack.remove(i);
                  break;
                }
              }
            }
            if (stack.isEmpty()) {
              requestTimes.remove(request);
            }
            getCounters(request).postCount.set(stack.size());
          }

          Logger.infoFormat(logTag, "RepeatCtrl[%d]: request(position[%d]) begin at[%d], disconnect.",
                  request.requestId, request.beginPos, request.createTime);
          return null;
        }

        if (!responses.containsKey(request)) {
          synchronized(requestTime) {
            try {
              requestTime.wait(remainTime);
            } catch (final InterruptedException e) {
              final long current = System.currentTimeMillis();
              Logger.infoFormat(logTag, "RepeatCtrl: request(position[%d]) begin at[%d] has been interrupted at[%d], time[%d]",
                      request.beginPos, request.createTime, current, current - request.createTime);
              Thread.currentThread().interrupt();
              synchronized (stack) {
                if (!stack.isEmpty()) {
                  stack.remove(request);
                }
                getCounters(request).postCount.set(stack.size());
              }
              break;
            }
            continue;
          }
        }
        try {
          // The write lock keeps registrations and the cleanup timer out while this caller takes.
          lock.writeLock().lock();
          response = takeCachedResponse(request, stack, responseHandler, reportPolicy);
        }finally {
          lock.writeLock().unlock();
        }

        if (response != null) {
          return (Response) response;
        }
        // response 已由最新的请求取走
        break;
      }
    } finally {
      // 此时应该尽量保留 response，以供稍后使用
      if (stack.isEmpty() && !subscriptions.containsKey(request)) {
        // Only a caller leaving an empty stack schedules cleanup. After 30000 ms the timer closes
        // an unclaimed response and removes the key, unless a caller has been pushed in the
        // meantime.
        synchronized (subscriptions) {
          if (!subscriptions.containsKey(request)) {
            Disposable subscription = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                      @Override
                      public void accept(Long aLong) {
                        Stack<RequestInfo> stack = requestStacks.get(request);
                        if (stack != null && !stack.isEmpty()) {
                          return;
                        }
                        try {
                          lock.writeLock().lock();
                          // Rechecked under the write lock because a caller may have registered
                          // between the first check and taking the lock.
                          stack = requestStacks.get(request);
                          if (stack != null && !stack.isEmpty()) {
                            return;
                          }
                          ResponseEntry resp = responses.get(request);
                          if (resp != null) {
                            IOUtils.closeQuietly(resp.response);
                            Logger.infoFormat(logTag, "RepeatCtrl: no more request after 2s, close response of request (position[%d]) begin at[%d], response at[%d], isSucceed[%s]",
                                    request.beginPos, resp.beginTime, resp.finishTime, resp.isSucceed);
                          } else {
                            Logger.info(logTag, "RepeatCtrl: no more request after 2s, close response, but response is still null");
                          }
                          removeRequest(request);
                          subscriptions.remove(request);
                        }finally {
                          lock.writeLock().unlock();
                        }
                      }
                    }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) {
                        Logger.error(logTag, "clear error.");
                      }
                    });
            subscriptions.put(request, subscription);
          }
        }
      }
    }
    Logger.infoFormat(logTag, "RepeatCtrl[%d]: request(position[%d]) begin at[%d], lost response.",
                    request.requestId, request.beginPos, request.createTime);
    // Reached when a newer caller took the response, the key disappeared, or the thread was
    // interrupted.
    throw new IOException("Concurrent request, response is taken by the latest.");
  }

  /**
   * A null reporter turns reporting off in reportIfNeeded.
   */
  public void setReporter(StatsListener reporter) {
    this.reporter = reporter;
  }

  /**
   * Wraps the StatListener in a RequestListener that keeps a failure list per key; a success
   * clears that list. Once failures pass the limit (2 for FileNotFoundException, 4 otherwise),
   * each further failure sends an event with the URL, the try count and the messages. For example,
   * the third FileNotFoundException for a key gives a detail that reads "is failed after 3 tries".
   */
  public void addFailureLogger(final StatListener listener) {
    if (listener == null) {
      return;
    }
    addListener(new RequestListener() {
      final Map<RequestInfo, List<Throwable>> failures = new HashMap<>();
      @Override
      public void onRequestSucceed(RequestInfo request) {
        synchronized (failures) {
          failures.remove(request);
        }
      }

      @Override
      public void onRequestFailed(RequestInfo request, Throwable error) {
        final int max;
        if (error instanceof FileNotFoundException) {
          max = 2;
        } else {
          max = 4;
        }
        List<Throwable> errs = failures.get(request);
        if (errs == null) {
          synchronized (failures) {
            errs = failures.get(request);
            if (errs == null) {
              errs = new ArrayList<>();
              failures.put(request, errs);
            }
          }
        }
        errs.add(error);

        if (errs.size() > max) {
          String detail = "\"" + request.getUrl() + "\" is failed after " + errs.size() + " tries:\n";
          for (Throwable err : errs) {
            // A message is appended only when the detail does not yet contain the error's
            // canonical class name, a colon and its message.
            if (!detail.contains(err.getClass().getCanonicalName() + ":" + err.getMessage())) {
              detail = detail + "\n" + err.getMessage();
            }
          }
          listener.onEvent(9, -1, 0L, 0L, detail);
        }
      }
    });
  }

  /**
   * Creates the key's stack on first use with a double check, then pushes under the stack's
   * monitor so takeCachedResponse always sees a consistent top.
   */
  private Stack<RequestInfo> pushRequest(final RequestInfo request) {
    Stack<RequestInfo> stack = requestStacks.get(request);
    if (stack == null) {
      synchronized (requestStacks) {
        stack = requestStacks.get(request);
        if (stack == null) {
          stack = new Stack<>();
          requestStacks.put(request, stack);
        }
      }
    }

    synchronized (stack) {
      stack.push(request);
      getCounters(request).postCount.set(stack.size());
    }
    return stack;
  }

  /**
   * Skips reporting when there is no reporter. It also skips when REPORT_REPEAT_ONLY is set, on
   * the controller or for this call, and the execution was quick and unshared: at most one waiter,
   * under 2000 ms, and not a failure without a response. For example, a lone caller whose call
   * succeeded in 800 ms is not reported, while the same call with stackSize 2 is.
   */
  private void reportIfNeeded(final RequestInfo request, final ResponseEntry resp, final ResponseHandler<Response> responseHandler, final ReportPolicy policy) {

    final boolean needReport;
    if (reporter == null) {
      needReport = false;
    } else if ((reportPolicy == ReportPolicy.REPORT_REPEAT_ONLY || policy == ReportPolicy.REPORT_REPEAT_ONLY) &&
            resp.stackSize <= 1 && resp.finishTime - resp.beginTime < 2000 &&
            !(resp.response == null && resp.error != null)) {
      // 请求的时间小于两秒，则不上报
      needReport = false;
    } else {
      needReport = true;
    }

    if (needReport) {
      // The report runs on an RxJava io() thread so the caller taking the response is not delayed.
      Observable.just(1)
              .observeOn(Schedulers.io())
              .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                  String errorDetail = "";
                  int code = -1;
                  if (resp.response != null) {
                    // An IOException from getCode or getDetail leaves the defaults for whatever
                    // was not yet read. Other exceptions are rethrown and end in the empty error
                    // consumer below, so no report is sent.
                    try {
                      code = responseHandler.getCode(resp.response);
                      errorDetail = responseHandler.getDetail(resp.response);
                    } catch (Exception e) {
                      // 只忽略 IOException
                      if (!(e instanceof IOException)) {
                        throw e;
                      }
                    }
                  } else {
                    if (resp.error != null) {
                      errorDetail = resp.error.getClass().getCanonicalName() + ":" + resp.error.getMessage();
                    }
                  }
                  reporter.onStats(request.url, request.beginPos, request.endPos, resp.beginTime, resp.finishTime,
                          resp.isSucceed, code, errorDetail, resp.stackSize, resp.averageInterval);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {

                }
              });
    }
  }
}
