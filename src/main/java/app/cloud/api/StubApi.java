package app.cloud.api;

import app.base.filter.StubResult;

import f.a.k_2;

import k.f0;

import n.z.f_2;
import n.z.s;

/**
 * Fetches stub data and arbitrary paths.
 */
public interface StubApi {
    @f_2("/stub")
    StubResult fetchStub();

    /**
     * Because encoded is true, the path is inserted as given and is not escaped again.
     */
    @f_2("{path}")
    k_2<f0> fetchUrl(@s(encoded = true, value = "path") String path);
}
