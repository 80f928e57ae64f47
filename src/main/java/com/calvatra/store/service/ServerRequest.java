/*
 * Every screen sends its requests the same way: createRequest starts a background task that posts
 * the params as form fields, checks the JSON reply and hands a result back through the listener.
 * For a successful reply, the request id picks the Gson model, and ids without a model get the
 * reply's message text. One ServerRequest, with one OkHttpClient and one Gson, serves all callers.
 */
package com.calvatra.store.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvatra.store.common.Contents;
import com.calvatra.store.model.AcceptOrderList;
import com.calvatra.store.model.AssignDriverList;
import com.calvatra.store.model.CompleteOrderList;
import com.calvatra.store.model.LoginDetails;
import com.calvatra.store.model.ProfileDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a request's params as a form to Contents.Server_url off the main thread. Back on the main
 * thread, a reply with "success" 1 goes to onSuccess with the result the request id stands for;
 * anything else goes to onFailure with the server's "message", or the error's.
 */
public class ServerRequest {

    static ServerRequest serverRequest = null;

    OkHttpClient client = new OkHttpClient();
    Gson gson = new Gson();

    /**
     * The context is not kept; the first call creates the instance and later calls return that
     * same one.
     */
    public static ServerRequest getInstance(Context context) {
        if (serverRequest == null) {
            serverRequest = new ServerRequest();
        }
        return serverRequest;
    }

    public void createRequest(ServerListener listener, Map<String, String> params, RequestID requestID) {
        // Each call makes a new task, since an AsyncTask can run only once, so requests from
        // several screens may be in flight together.
        new RequestTask(listener, params, requestID).execute();
    }

    private class RequestTask extends AsyncTask<Void, Void, Object> {

        ServerListener listener;
        Map<String, String> params;
        RequestID requestID;
        String error;

        RequestTask(ServerListener listener, Map<String, String> params, RequestID requestID) {
            this.listener = listener;
            this.params = params;
            this.requestID = requestID;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                FormBody.Builder formBody = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    formBody.add(param.getKey(), param.getValue());
                }
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody.build())
                        .build();

                Response response = client.newCall(request).execute();
                String body = response.body().string();
                Log.e("Server response", requestID + " " + body);

                JSONObject jsonObject = new JSONObject(body);
                // optInt gives 0 when "success" is missing or not a number, so such replies fail.
                // For example, {"success":0,"message":"Wrong password"} sets error to "Wrong
                // password" and returns null.
                if (jsonObject.optInt("success") != 1) {
                    error = jsonObject.optString("message");
                    return null;
                }
                switch (requestID) {
                    case REQ_LOGIN:
                        return gson.fromJson(body, LoginDetails.class);
                    case REQ_GET_PROFILE:
                        return gson.fromJson(body, ProfileDetails.class);
                    case REQ_COMPLETED_ORDER_LIST:
                        return gson.fromJson(body, CompleteOrderList.class);
                    case REQ_ACCEPT_ORDER:
                        return gson.fromJson(body, AcceptOrderList.class);
                    case REQUEST_DRIVER_LIST:
                        return gson.fromJson(body, AssignDriverList.class);
                    default:
                        // The change-password and driver-assign ids land here, so their onSuccess
                        // gets the message text. A missing message gives an empty string, which
                        // still counts as success because it is not null.
                        return jsonObject.optString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors, a body that is not JSON and Gson failures all end here, and the
                // exception's message, which can be null, goes to onFailure.
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // null is the failure signal, so no success path may return null.
            if (result == null) {
                listener.onFailure(error, requestID);
            } else {
                listener.onSuccess(result, requestID);
            }
        }
    }
}
