/*
 * Wraps each call adapter from an RxJava2CallAdapterFactory. Each wrapper passes a TracingCall to
 * the wrapped adapter. TracingCall forwards every method to the real call, except clone, which
 * also registers the copy's request with NetworkManager.startCall before returning a wrapped copy.
 * That registration creates the pending trace that NetworkManager.callStart later matches when
 * OkHttp starts the call.
 */
package app.base.filter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps the delegate's adapters so every call they send is registered with NetworkManager first.
 */
class TracingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Supplies the adapters being wrapped; created once in the constructor.
     */
    RxJava2CallAdapterFactory delegate;

    TracingCallAdapterFactory() {
        delegate = RxJava2CallAdapterFactory.create();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Unchecked cast so the wrapper can handle any body and result type the RxJava2 factory
        // supports.
        CallAdapter<Object, Object> delegateCallAdapter = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
        if (delegateCallAdapter != null) {
            return new TracingCallAdapter(delegateCallAdapter);
        }
        // null tells Retrofit this factory cannot handle the type, so it moves on to the next
        // factory.
        return null;
    }

    private static class TracingCall implements Call<Object> {
        Call<Object> delegate;

        public TracingCall(Call<Object> call) {
            this.delegate = call;
        }

        @Override
        public void enqueue(Callback<Object> callback) {
            delegate.enqueue(callback);
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public Response<Object> execute() throws IOException {
            return delegate.execute();
        }

        // Hands back a fresh copy of the wrapped call and registers its request for tracing.
        @Override
        public Call<Object> clone() {
            Call<Object> copy = delegate.clone();
            NetworkManager.getInstance().startCall(copy.request());
            // The copy is wrapped again so a further clone registers its request as well.
            return new TracingCall(copy);
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public okio.Timeout timeout() {
            return delegate.timeout();
        }

        @Override
        public Request request() {
            // For a wrapper built by clone this is the request passed to startCall.
            return delegate.request();
        }
    }

    private static class TracingCallAdapter implements CallAdapter<Object, Object> {
        CallAdapter<Object, Object> delegate;

        public TracingCallAdapter(CallAdapter<Object, Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            // Each subscription runs a clone, and clone registers the request it will send.
            return delegate.adapt(new TracingCall(call));
        }
    }
}
