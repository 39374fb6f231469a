/*
 * Lets Retrofit accept Describable as a response body type. Only that exact type gets the local
 * converter; every other type goes to the base Factory, which returns null so Retrofit tries its
 * next converter.
 */
package app.base.filter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Accepts Describable as a response type; the converted value is null.
 */
class ResponseConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Identity comparison: subtypes or generic types of Describable are not matched.
        if (type == Describable.class) {
            return new DescribedResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }

    private static class DescribedResponseConverter implements Converter<ResponseBody, Describable> {

        @Override
        public Describable convert(ResponseBody value) {
            return null;
        }
    }
}
