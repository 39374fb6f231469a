package app.base.filter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.c0;

import n.b_2;
import n.c_2;
import n.d_2;
import n.r;
import n.s;
import n.x.b.h_2;

/**
 * Wraps the delegate's adapters so every adapted call is registered with NetworkManager first.
 */
class TracingCallAdapterFactory extends c_2.a_2 {

    h_2 delegate;

    TracingCallAdapterFactory() {
        delegate = h_2.d();
    }

    @Override
    public c_2<?, ?> a(Type returnType, Annotation[] annotations, s retrofit) {
        // Only return types the delegate supports are traced. Returning null leaves other types to
        // later factories.
        c_2<Object, Object> delegateCallAdapter = (c_2<Object, Object>) delegate.a(returnType, annotations, retrofit);
        if (delegateCallAdapter != null) {
            return new TracingCallAdapter(delegateCallAdapter);
        }
        return null;
    }

    /**
     * Passes every operation straight to the wrapped call.
     */
    private static class TracingCall implements b_2<Object> {
        b_2<Object> delegate;

        public TracingCall(b_2<Object> call) {
            this.delegate = call;
        }

        @Override
        public void X(d_2<Object> callback) {
            delegate.X(callback);
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public r<Object> execute() throws IOException {
            return delegate.execute();
        }

        // Hands back the wrapped call itself, so its request stays the one registered for tracing.
        @Override
        public b_2<Object> clone() {
            return delegate;
        }

        @Override
        public boolean p() {
            return delegate.p();
        }

        @Override
        public c0 request() {
            return delegate.request();
        }
    }

    private static class TracingCallAdapter implements c_2<Object, Object> {
        c_2<Object, Object> delegate;

        public TracingCallAdapter(c_2<Object, Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return delegate.a();
        }

        @Override
        public Object b(b_2<Object> call) {
            // Registers the request before adapting, so its trace is already pending when
            // callStart looks it up by the request's hashCode.
            NetworkManager.getInstance().startCall(call.request());
            return delegate.b(new TracingCall(call));
        }
    }
}
