/*
 * Retrofit converter factory that wraps the next converter registered for the same type. A body
 * whose declared length is zero becomes null without calling that converter, and every other body
 * is handed to it.
 */
package com.melmebex.hospitalads.common.model.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 功能描述： 空 body 返回 null 的转换器
 */
public class EmptyBodyConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {

    // Skips this factory in the lookup, so a converter registered after it must handle the type or
    // Retrofit fails when building the service method.
    Converter<ResponseBody, ?> delegate =
        retrofit.nextResponseBodyConverter(this, type, annotations);
    return new Converter<ResponseBody, Object>() {
      @Override
      public Object convert(ResponseBody value) throws IOException {
        return readBody(value);
      }

      private Object readBody(ResponseBody body) throws IOException {
        // contentLength() is -1 when the length is unknown, e.g. chunked responses, so such bodies
        // still reach the delegate even if empty.
        if (body.contentLength() == 0) return null;
        return delegate.convert(body);
      }
    };
  }
}
