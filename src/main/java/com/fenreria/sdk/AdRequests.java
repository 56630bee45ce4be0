/*
 * Sends the SDK's HTTP posts on RxJava Singles and hands each outcome to an ApiResponseHandler
 * that wraps the caller's parser and callback. postSigned first computes a signature from the form
 * map plus an app secret, adds it to the map as "signature" and posts the form; requestByUrl posts
 * a raw body and requestWithParams posts the map unsigned. Each chain subscribes on the
 * ExecutorHolder scheduler, delivers on the Android main thread, sends only status 200 to
 * handleResponse and wraps its Disposable in a CancellableHandle. Each report method passes an
 * error with no response on to deliverError.
 */
package com.fenreria.sdk;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.DigestException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdRequests {
    /**
     * The String this Single emits is what postSigned treats as the signature for the post.
     */
    private static Single<String> createResultObservable(
            final Map<String, String> params, final String formId) {
        return Single.create(
                new SubscribeAdapter(params, formId));
    }

    private static void notifyFailure(ApiResponseHandler handler, Throwable error) {
        handler.deliverError(null, error);
    }

    private static void notifyFailureFallback(ApiResponseHandler handler, Throwable error) {
        handler.deliverError(null, error);
    }

    public static void reportError(ApiResponseHandler handler, Throwable error) {
        notifyError(handler, error);
    }

    public static void reportFailure(ApiResponseHandler handler, Throwable error) {
        notifyFailureFallback(handler, error);
    }

    /**
     * Public entry to signParams; the signature is delivered through the emitter's onSuccess
     * rather than returned.
     */
    public static void signRequest(Map map, String exception, SingleEmitter<String> result) throws Exception {
        signParams(map, exception, result);
    }

    public static void reportException(ApiResponseHandler handler, Throwable error) {
        notifyFailure(handler, error);
    }

    public static SingleSource<HttpClient.HttpResponse<String>> buildSignedRequest(
           final String url, final String signature, final Map params) {
        return attachSignature(params, url, signature);
    }

    /**
     * Puts the signature into the same map the caller passed, so the formData given to postSigned
     * carries a "signature" entry afterwards, and the post is built from that map.
     */
    private static SingleSource<HttpClient.HttpResponse<String>> attachSignature(Map params, String url, String signature) {
        params.put("signature", signature);
        return Single.create(
                NetworkRequests.postForm(url, params));
    }

    // Signs a copy of the params that also holds the app secret.
    private static void signParams(Map map, String appSecret, SingleEmitter<String> responseObserver) throws Exception {
        try {
            // The copy keeps appSecret out of the caller's map, so the secret is part of the
            // signed input but not of the form that attachSignature later posts.
            Map clonedMap = new HashMap<>();
            for (String key : (Set<String>) map.keySet()) {
                clonedMap.put(key, map.get(key));
            }
            clonedMap.put("appSecret", appSecret);
            String signature = SignatureUtils.buildSignature(clonedMap);
            responseObserver.onSuccess(signature);
        } catch (DigestException e) {
            // Only DigestException is rewrapped here; any other exception from buildSignature
            // propagates unchanged.
            throw new Exception("signature error");
        }
    }

    private static void notifyError(ApiResponseHandler handler, Throwable error) {
        handler.deliverError(null, error);
    }

    /**
     * Only status 200 reaches handleResponse. Any other status goes to deliverError with its
     * response, and transport failures go to reportException. The returned handle wraps the observer
     * so the caller can cancel.
     */
    public static <T> Cancellable postSigned(String url, Map<String, String> formData,
                                                   String formId, JsonParser<T> parser, ResponseCallback<T> callback) {
        final ApiResponseHandler<T> handler = new ApiResponseHandler<>(parser,
                callback);
        // The computation subscribeOn sits nearest the signing source, so in RxJava it takes
        // precedence over the ExecutorHolder subscribeOn below for that source.
        Single<String> downStream =  createResultObservable(formData, formId)
                .subscribeOn(Schedulers.computation());
        // flatMap starts the signed post only after a signature arrives; a signing error skips the
        // post and goes straight to the error consumer.
        Single<HttpClient.HttpResponse<String>> signedRequest = downStream.flatMap(
                signature -> buildSignedRequest(url, signature, formData));
        // Results are observed on the Android main thread, so the handler's callbacks run there.
        Single<HttpClient.HttpResponse<String>> observed = signedRequest.subscribeOn(ExecutorHolder.createScheduler())
                .observeOn(AndroidSchedulers.mainThread());
        Disposable observer = observed.subscribe(
                new io.reactivex.functions.Consumer<HttpClient.HttpResponse<String>>() {
                    @Override
                    public void accept(HttpClient.HttpResponse<String> responseData) {
                        // Only exactly 200 counts as success: a 204 goes to deliverError, which
                        // maps a code outside 400-599 with no throwable to -1001 with an empty
                        // message.
                        if(responseData.code == 200) {
                            handler.handleResponse(responseData.body);
                        } else {
                            handler.deliverError(responseData, null);
                        }
                    }
                }, new CallbackAdapter(handler, 0));

        return new CancellableHandle(observer);
    }

    /**
     * Posts formData as the raw request body rather than as form fields, with no signing step;
     * status handling is the same as in postSigned.
     */
    public static <T> Cancellable requestByUrl(String url, final String formData,
                                                   JsonParser<T> parser, ResponseCallback<T> callback) {
        final ApiResponseHandler<T> handler = new ApiResponseHandler<>(parser,
                callback);
        Single<HttpClient.HttpResponse<String>> observed = Single
                .create(NetworkRequests.postBody(url, formData))
                .subscribeOn(ExecutorHolder.createScheduler()).observeOn(AndroidSchedulers.mainThread());
        Disposable observer = observed.subscribe(new io.reactivex.functions.Consumer<HttpClient.HttpResponse<String>>() {
            @Override
            public void accept(HttpClient.HttpResponse<String> response) {
                if(response.code == 200) {
                    handler.handleResponse(response.body);
                } else {
                    handler.deliverError(response, null);
                }
            }
        }, new ActionConsumer(handler, 0));

        return new CancellableHandle(observer);
    }

    /**
     * Posts the map as form fields like postSigned but skips the signing step, so no signature or
     * app secret is added here.
     */
    public static <T> Cancellable requestWithParams(String url,
            final Map<String, String> formData,
                                                   JsonParser<T> parser, ResponseCallback<T> callback) {
        final ApiResponseHandler<T> handler = new ApiResponseHandler<>(parser,
                callback);
        Disposable observer = Single
                .create(NetworkRequests.postForm(url, formData))
                .subscribeOn(ExecutorHolder.createScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<HttpClient.HttpResponse<String>>() {
            @Override
            public void accept(HttpClient.HttpResponse<String> response) {
                if(response.code == 200) {
                    handler.handleResponse(response.body);
                } else {
                    handler.deliverError(response, null);
                }
            }
        }, new CallbackAdapter(handler, 0));

        return new CancellableHandle(observer);
    }
}
