package app.base.filter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import n.b_2;
import n.c_2;
import n.s;

/**
 * Accepts service methods that return Describable. Such methods are answered by
 * ServiceProxy, so the adapted value is null.
 */
class ServiceCallAdapterFactory extends c_2.a_2 {

    @Override
    public c_2<?, ?> a(Type returnType, Annotation[] annotations, s retrofit) {
        // Matches the exact type only. Returning null leaves every other type to other factories.
        if (returnType == Describable.class) {
            return new DescribedCallAdapter<>();
        }
        return null;
    }

    private static class DescribedCallAdapter<R> implements c_2<R, Describable> {

        @Override
        public Type a() {
            return Describable.class;
        }

        @Override
        public Describable b(b_2<R> call) {
            // Returns null because ServiceProxy answers these methods before any call is adapted.
            return null;
        }
    }
}
