/*
 * Sends HTTP GET and POST requests through OkHttp on a background pool and reports each outcome
 * once through Callback: code 0 with the response body, or code 1 with an error message. The
 * public get, post and postXML methods hand work to ThreadPoolUtil, and the do* methods build and
 * enqueue the request. A failed attempt is retried until its retry count reaches 3, so a request
 * runs at most four times. The getFormBody variants, getWXPayFormBody and getServiceParams build
 * signed parameter sets with sign, wxSign, MD5Util and SIGN_KEY, while mapToXml and xmlToMap
 * convert between flat maps and an <xml> envelope.
 */
package com.obmerel.sdk.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Sent as the signType form field by the service/time getFormBody variant, and shown in its
     * logged URL.
     */
    private static final String SIGN_TYPE = "md5";
    /**
     * Appended to the string being hashed by sign, the token-based getFormBody and
     * getServiceParams; it is never added to a form field itself.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Returns at once. The callback fires later on another thread: OkHttp's callback thread for
     * network results, or the pool thread when the URL or client cannot be built.
     */
    public static void get(final String url, final Map<String, Object> params,
                           final Map<String, String> header, final Callback callback) {
        ThreadPoolUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                doGet(url, params, header, callback, 0);
            }
        });
    }

    /**
     * Rebuilds the URL and a new client on every attempt. retryCount starts at 0 and rises by one
     * per retry, which gives at most four attempts.
     */
    private static void doGet(final String url, final Map<String, Object> params, final Map<String, String> headers,
                              final Callback callback, final int retryCount) {
        final StringBuilder requestURL = new StringBuilder();
        requestURL.append(url);
        // The '?' is added for any non-null map, so an empty map yields "url?". Keys and values
        // are form-encoded: {a=1, b="x y"} becomes "url?a=1&b=x+y", in the map's iteration order.
        if (params != null) {
            requestURL.append("?");
            Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
            try {
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    requestURL.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                    if (iter.hasNext()) {
                        requestURL.append('&');
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                callback.onResult(1, e.getMessage());
                return;
            }
        }
        final String requestUrl = requestURL.toString();
        if (retryCount != 0) {
            Log.w(TAG, "retry http get request tryCount: " + retryCount +" for url: " + requestUrl);
        } else {
            Log.i(TAG, "http get request for url :" + requestUrl);
        }

        // A null client is reported as code 1, because createClient swallows its own exceptions.
        OkHttpClient okHttpClient = createClient();
        if (okHttpClient == null) {
            callback.onResult(1, "http get request failed : okHttpClient is null");
            return;
        }

        final Request.Builder builder = new Request.Builder().url(requestUrl);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        builder.get();

        Request request = builder.build();
        final Call call = okHttpClient.newCall(request);
        // enqueue is asynchronous, so both handlers below run on OkHttp's thread and never on the
        // caller's thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Attempts 0, 1 and 2 are retried. The fourth attempt (retryCount 3) reports the
                // IOException message instead.
                if (retryCount>=3) {
                    callback.onResult(1, "http get request failed : errmsg=" + e.getMessage());
                } else {
                    doGet(url, params, headers, callback, retryCount + 1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "http get response code: " + response.code() + " for url: " + requestUrl);
                if (!response.isSuccessful()) {
                    // The unread response is closed before any retry, so its connection is
                    // released rather than held across the next attempt.
                    response.close();
                    if (retryCount>=3) {
                        callback.onResult(1, "http get request failed : errcode=" + response.code());
                    } else {
                        doGet(url, params, headers, callback, retryCount + 1);
                    }
                    return;
                }
                // string() reads the whole body into memory and closes it, and the caller receives
                // that text with code 0.
                callback.onResult(0, response.body().string());
            }
        });
    }

    /**
     * Creates a fresh client on every call, with a 5-second connect timeout and OkHttp defaults
     * for everything else. It returns null if building fails.
     */
    private static OkHttpClient createClient() {
        try {
            return new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies every entry into the form with no signing. requestUrl is only logged and is never
     * sent; its values are not encoded and it ends with a trailing '&'.
     */
    public static FormBody getFormBody(String url, Map<String, Object> bizContent) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(url).append("?");
        for (String key : bizContent.keySet()) {
            // String.valueOf turns a null value into the text "null", so the emptiness check below
            // only catches values that are already empty strings.
            String value = String.valueOf(bizContent.get(key));
            requestUrl.append(key).append("=").append(value).append("&");
            // Writes "" back into the caller's map, so the map must be mutable.
            if (TextUtils.isEmpty(value)) {
                bizContent.put(key, "");
                value = "";
            }
            formBodyBuilder.add(key, value);
        }
        Log.i(TAG, "http request url: " + requestUrl.toString());
        return formBodyBuilder.build();
    }

    /**
     * Builds a form of service, time, every entry in params, sign and signType. An empty
     * overrideTime means the current epoch milliseconds are used, and an empty overrideSign means
     * sign(params) is computed over the map after service and time have been merged in.
     */
    public static FormBody getFormBody(String url, String service, Map<String, Object> params,
                                       String overrideSign, String overrideTime) {
        String time;
        if (TextUtils.isEmpty(overrideTime)) {
            time = String.valueOf(System.currentTimeMillis());
        } else {
            time = overrideTime;
        }
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("service", service);
        formBodyBuilder.add("time", time);

        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(url).append("?")
                .append("service").append("=").append(service).append("&")
                .append("time").append("=").append(time).append("&");

        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            requestUrl.append(key).append("=").append(value).append("&");
            if (TextUtils.isEmpty(value)) {
                params.put(key, "");
                value = "";
            }
            formBodyBuilder.add(key, value);
        }
        // Merging service and time into params after the loop makes sign() cover them. The
        // caller's map keeps these two entries afterwards, but they are not added to the form a
        // second time.
        params.put("service", service);
        params.put("time", time);

        String sign = overrideSign;
        if (TextUtils.isEmpty(overrideSign)) {
            sign = sign(params);
        }
        requestUrl.append("sign").append("=").append(sign).append("&")
                .append("signType").append("=").append(SIGN_TYPE).append("&");
        Log.i(TAG, "http request url: " + requestUrl.toString());
        formBodyBuilder.add("sign", sign);
        formBodyBuilder.add("signType", SIGN_TYPE);
        return formBodyBuilder.build();
    }

    /**
     * The token is sent as the time field, and sign is MD5(service + token). The checksum is the
     * uppercased MD5 of the values of checksumKeys, taken in array order, followed by sign and
     * then SIGN_KEY.
     */
    public static FormBody getFormBody(String url, String service, String token,
                                       String[] checksumKeys, Map<String, Object> params) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String sign = MD5Util.MD5(service + token);
        formBodyBuilder.add("sign", sign);
        formBodyBuilder.add("time", token);
        formBodyBuilder.add("service", service);

        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(url).append("?")
                .append("service").append("=").append(service).append("&")
                .append("sign").append("=").append(sign).append("&")
                .append("time").append("=").append(token).append("&");

        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            requestUrl.append(key).append("=").append(value).append("&");
            if (TextUtils.isEmpty(value)) {
                value = "";
                params.put(key, "");
            }
            formBodyBuilder.add(key, value);
        }

        // Reads from params after the loop has normalised its empty values. For example, with
        // checksumKeys {"a","b"}, a="1" and b absent, the string becomes "1" + sign + SIGN_KEY.
        StringBuilder checksumString = new StringBuilder();
        if (checksumKeys != null) {
            for (String key : checksumKeys) {
                Object value = params.get(key);
                // Keys that are absent or hold null contribute nothing here, whereas
                // getServiceParams appends them as "null".
                if (value != null) {
                    checksumString.append(value);
                }
            }
        }
        checksumString.append(sign);
        // logged before the key is appended so the key stays out of the log
        Log.i(TAG, "checksum str: " + checksumString.toString());
        checksumString.append(SIGN_KEY);
        String checksum = MD5Util.MD5(checksumString.toString());
        // MD5Util already emits uppercase hex, so toUpperCase leaves a normal digest unchanged.
        requestUrl.append("checksum").append("=").append(checksum.toUpperCase());
        formBodyBuilder.add("checksum", checksum.toUpperCase());

        Log.i(TAG, "http request url: " + requestUrl.toString());

        return formBodyBuilder.build();
    }

    /**
     * Builds an XML body from bizContent plus a sign made by wxSign with the given key.
     * bizContent's empty values are rewritten to "" in the caller's map.
     */
    public static RequestBody getWXPayFormBody(String url, Map<String, Object> bizContent,
                                               String key) {
        String time = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();

        StringBuilder requestUrl = new StringBuilder();
        // time appears only in the logged URL. It is not put into params, so it is neither signed
        // nor sent.
        requestUrl.append(url).append("?")
                .append("time").append("=").append(time).append("&");

        for (String str : bizContent.keySet()) {
            String value = String.valueOf(bizContent.get(str));
            requestUrl.append(str).append("=").append(value).append("&");
            if (TextUtils.isEmpty(value)) {
                bizContent.put(str, "");
                value = "";
            }
            // params is a new map that holds every value as a string, so mapToXml and wxSign see
            // the same text.
            params.put(str, value);
        }

        String sign = wxSign(params, key);

        requestUrl.append("sign").append("=").append(sign).append("&");
        Log.i(TAG, "http request url: " + requestUrl.toString());
        // sign is added after signing. wxSign skips a key named sign anyway, so the order does not
        // change the result.
        params.put("sign", sign);

        // The media type names no charset, so OkHttp encodes the XML string as UTF-8.
        return RequestBody.create(MediaType.parse("application/xml"), mapToXml(params));
    }

    /**
     * params is used only as a prefix in log lines; the request sends formBody.
     */
    public static void post(final String url, final String params,
                            final FormBody formBody, final Callback callback) {
        ThreadPoolUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                doPost(url, params, formBody, callback);
            }
        });
    }

    public static void postXML(final String url, final RequestBody requestBody,
                               final Callback callback) {
        ThreadPoolUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                doPostXml(url, requestBody, callback);
            }
        });
    }

    /**
     * Building the request can throw, for example on a malformed URL. That is reported as code 1
     * without retrying.
     */
    private static void doPost(final String url, final String params, final FormBody formBody,
                               final Callback callback) {
        OkHttpClient okHttpClient = createClient();
        if (okHttpClient == null) {
            callback.onResult(1,
                    "http post request failed : okHttpClient is null");
            return;
        }
        try {
            Request request = new Request.Builder().url(url).post(formBody).build();
            enqueuePost(okHttpClient, request, callback, params, url, 0);
        } catch (Exception e) {
            Log.e(TAG, "http request failed: errmsg=" + e.getMessage());
            callback.onResult(1,
                    "http post request failed : errmsg=" + e.getMessage());
        }
    }

    private static void doPostXml(final String url, final RequestBody requestBody,
                                  final Callback callback) {
        OkHttpClient okHttpClient = createClient();
        if (okHttpClient == null) {
            callback.onResult(1,
                    "http post request failed : okHttpClient is null");
            return;
        }
        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // There is no log prefix for XML posts, so an empty string is passed as params.
            enqueuePost(okHttpClient, request, callback, "", url, 0);
        } catch (Exception e) {
            Log.e(TAG, "http request failed: errmsg=" + e.getMessage());
            callback.onResult(1,
                    "http post request failed : errmsg=" + e.getMessage());
        }
    }

    /**
     * Every retry reuses the same client and Request object, and retryCount is carried through
     * retryPost.
     */
    private static void enqueuePost(final OkHttpClient okHttpClient, final Request request,
                                    final Callback callback, final String params, final String url,
                                    final int retryCount) {
        if (retryCount != 0) {
            Log.w(TAG, "retry http post request tryCount: " + retryCount +" for url: " + url);
        } else {
            Log.i(TAG, "http post request for url :" + url);
        }
        try {
            final Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    retryPost(okHttpClient, request, callback, params, url, e.getMessage(), retryCount);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.i(TAG, "http post response code: " + response.code() + " for url: " + url);
                    // A non-2xx response is retried with its status message, and the response is
                    // closed first.
                    if (!response.isSuccessful()) {
                        response.close();
                        retryPost(okHttpClient, request, callback, params, url, response.message(), retryCount);
                        return;
                    }
                    // A failure while reading the body of a successful response is also retried,
                    // so the same request is sent again.
                    try {
                        String resultData = response.body().string();
                        Log.d(TAG, params + "http response data: " + resultData);
                        callback.onResult(0, resultData);
                    } catch (Exception e) {
                        retryPost(okHttpClient, request, callback, params, url, e.getMessage(), retryCount);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while creating or enqueuing the call go through the same retry
            // limit as network failures.
            retryPost(okHttpClient, request, callback, params, url, e.getMessage(), retryCount);
        }
    }

    /**
     * Logs the error, then either reports code 1 once retryCount has reached 3 or enqueues attempt
     * retryCount + 1.
     */
    private static void retryPost(final OkHttpClient okHttpClient, final Request request,
                                  final Callback callback, final String params, final String url,
                                  final String errmsg, final int retryCount) {
        Log.e(TAG, "http request failed: errmsg=" + errmsg);
        if (retryCount>=3) {
            callback.onResult(1,
                    "http post request failed : errmsg=" + errmsg);
        } else {
            enqueuePost(okHttpClient, request, callback, params, url, retryCount + 1);
        }
    }

    /**
     * Hashes the values in ascending key order with no keys or separators, then appends SIGN_KEY.
     * For example, {time="5", service="s"} sorts to service, time and hashes "s5" + SIGN_KEY.
     */
    public static String sign(Map<String, Object> params) {
        ArrayList<String> keys = new ArrayList<>(params.keySet());

        // The sort is String's natural order, which is case-sensitive: uppercase keys sort before
        // lowercase ones.
        Collections.sort(keys);

        StringBuilder stringBuilder = new StringBuilder();

        // 所有参与sign签名运算的字符串拼接在一起
        for (String key : keys) {
            // A null value is appended as the text "null".
            stringBuilder.append(params.get(key));
        }

        stringBuilder.append(SIGN_KEY);
        String sign = MD5Util.MD5(stringBuilder.toString());
        Log.e(TAG, "md5 = " + sign);
        return sign;
    }

    /**
     * Hashes "k=v&" pairs in ascending key order, leaving out empty values and the sign key, then
     * appends "key=" + key. For example, {b="2", a="1", c=""} hashes "a=1&b=2&key=" + key.
     */
    public static String wxSign(Map<String, Object> params, String key) {
        ArrayList<String> keys = new ArrayList<>(params.keySet());

        Collections.sort(keys);

        StringBuilder stringBuilder = new StringBuilder();

        // 所有参与sign签名运算的字符串拼接在一起，注意空值、sign不参与拼接
        for (String keyName : keys) {
            // String.valueOf makes a null value "null", which is not empty, so such a key is still
            // included.
            if (!TextUtils.isEmpty(String.valueOf(params.get(keyName)))&&!keyName.equals("sign"))
            stringBuilder.append(keyName + "=" + params.get(keyName) +"&");
        }
        // logged before the key is appended so the key stays out of the log
        Log.e(TAG, "before md5 = " + stringBuilder.toString());
        stringBuilder.append("key="+key);
        String sign = MD5Util.MD5(stringBuilder.toString());
        Log.e(TAG, "md5 = " + sign);
        return sign;
    }

    /**
     * Adds sign (MD5 of service + current millis), time, service and an uppercased checksum to
     * params, then returns the same map object. The checksum is computed like the one in the
     * token-based getFormBody.
     */
    public static Map<String, Object> getServiceParams(String service,
                                                       String[] checksumKeys, Map<String, Object> params) {
        long time = System.currentTimeMillis();
        String sign = MD5Util.MD5(service + time);
        params.put("sign", sign);
        params.put("time", time+"");
        params.put("service", service);

        StringBuilder checksumStr = new StringBuilder();
        if (checksumKeys != null) {
            for (int i = 0; i <checksumKeys.length; i++) {
                // A missing key appends "null" here, which makes the checksum differ from the
                // getFormBody variant for the same input.
                checksumStr.append(params.get(checksumKeys[i]));
            }
        }

        checksumStr.append(sign).append(SIGN_KEY);
        String checksum = MD5Util.MD5(checksumStr.toString());
        params.put("checksum", checksum.toUpperCase());

        return params;
    }

    /**
     * Writes each entry as a child element of <xml>, in the map's iteration order. For example,
     * {a="1<2"} becomes "<xml><a>1&lt;2</a></xml>". Keys are not escaped, and a null value gives
     * an empty element.
     */
    public static String mapToXml(Map<String, Object> params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<xml>");

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                buffer.append("<").append(entry.getKey()).append(">");

                if (entry.getValue() != null) {
                    buffer.append(TextUtils.htmlEncode(String.valueOf(entry.getValue())));
                }

                buffer.append("</").append(entry.getKey()).append(">");
            }
        }

        buffer.append("</xml>");
        return buffer.toString();
    }

    /**
     * Collects the text of a fixed set of top-level response fields into a map. Every other
     * element is ignored, and a field that never appears is simply absent.
     */
    public static HashMap<String, Object> xmlToMap(String xml)
            throws IOException, XmlPullParserException {

        HashMap<String, Object> map = new HashMap<>();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        // getBytes uses the platform default charset, while the parser is told to read UTF-8.
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        xmlPullParser.setInput(inputStream, "UTF-8");

        int eventCode = xmlPullParser.getEventType();

        try {
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // next() moves from the start tag to its text. For an empty element it
                        // lands on the end tag instead, and getText then gives null, which is
                        // stored as the value.
                        if (xmlPullParser.getName().equals("return_code")) {
                            xmlPullParser.next();
                            map.put("return_code", xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("return_msg")) {
                            xmlPullParser.next();
                            map.put("return_msg", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("appid")) {
                            xmlPullParser.next();
                            map.put("appid", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("mch_id")) {
                            xmlPullParser.next();
                            map.put("mch_id", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("device_info")) {
                            xmlPullParser.next();
                            map.put("device_info", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("nonce_str")) {
                            xmlPullParser.next();
                            map.put("nonce_str", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("sign")) {
                            xmlPullParser.next();
                            map.put("sign", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("result_code")) {
                            xmlPullParser.next();
                            map.put("result_code", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("err_code")) {
                            xmlPullParser.next();
                            map.put("err_code", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("err_code_des")) {
                            xmlPullParser.next();
                            map.put("err_code_des", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("trade_type")) {
                            xmlPullParser.next();
                            map.put("trade_type", xmlPullParser .getText());
                        } else if (xmlPullParser.getName().equals("prepay_id")) {
                            xmlPullParser.next();
                            map.put("prepay_id", xmlPullParser .getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                }
                // After a matched field, this call steps past the text event that was already
                // consumed above.
                eventCode = xmlPullParser.next();
            }

            inputStream.close();
        } catch (XmlPullParserException e) {
            inputStream.close();
            e.printStackTrace();
            throw e;
        }

        return map;
    }

    /**
     * code is 0 on success with the response body as data, and 1 on failure with an error message.
     * It is called exactly once per request.
     */
    public interface Callback {
        void onResult(int code, String data);
    }

}
