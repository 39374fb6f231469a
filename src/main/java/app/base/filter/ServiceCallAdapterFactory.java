package app.base.filter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Accepts service methods that return Describable. Such methods are answered by
 * ServiceProxy, so the adapted value is null.
 */
class ServiceCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Matches the exact type only. Returning null leaves every other type to other factories.
        if (returnType == Describable.class) {
            return new DescribedCallAdapter<>();
        }
        return null;
    }

    private static class DescribedCallAdapter<R> implements CallAdapter<R, Describable> {

        @Override
        public Type responseType() {
            return Describable.class;
        }

        @Override
        public Describable adapt(Call<R> call) {
            // Returns null because ServiceProxy answers these methods before any call is adapted.
            return null;
        }
    }
}
