/*
 * Retrofit endpoint declarations; each call returns an RxJava observable of Gson-parsed data.
 */
package com.leaf.doufu.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("adbook.php")
    Observable<Object> getNatureBookModel(@Query("userid") String userid);

}
